/*
 * Drives the DALI device search screen by deciding when the view navigates back and how a setup
 * status is shown. onCreate checks the RenreVexWithStatus passed in, a continue click fetches the
 * status from the injected GatewayApi on a coroutine, and onStatusReceived maps a result code and
 * status to view calls.
 */
package renrevex.setup.presentation

import android.app.Activity.RESULT_OK
import android.os.SystemClock
import android.util.Log
import app.connection2.ConnectionHandlerPresenter
import app.connector.GatewayApi
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus.Status.ERROR
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus.Status.NEVER_STARTED
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus.Status.PARTIAL_SUCCESS
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus.Status.SUCCESS
import kotlinx.coroutines.Dispatchers
import mvp.safeDeliverToView
import org.koin.core.component.inject
import kotlinx.coroutines.launch
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * The clock and coroutine context are only handed to the superclass; the defaults are
 * SystemClock.elapsedRealtime and Dispatchers.Default.
 */
class SearchDaliDevicesPresenter(
    private val renreVexWithStatus: RenreVexWithStatus,
    elapsedRealtime: () -> Long = SystemClock::elapsedRealtime,
    coroutineContext: CoroutineContext = Dispatchers.Default,
) : ConnectionHandlerPresenter<SearchDaliDevicesView>(elapsedRealtime, coroutineContext) {

    private val useCase: GatewayApi by inject()

    fun onContinueClicked() {
        coroutineScope.launch {
            val setupStatus = useCase.getSetupStatus()

            // Only a Success leads to navigating back; a Failure delivers nothing to the view.
            when (setupStatus) {
                is Failure -> setupStatus.error
                is Success -> {
                    setupStatus.value
                    safeDeliverToView { navigateBack() }
                }
            }
        }
    }

    /**
     * A resultCode other than RESULT_OK shows the error whatever the status holds. With RESULT_OK,
     * a null setupStatus or any status outside the four handled ones reaches error(), which throws
     * IllegalStateException.
     */
    fun onStatusReceived(resultCode: Int, setupStatus: SetupStatus?) {
        safeDeliverToView {
            if (resultCode == RESULT_OK) {
                when (setupStatus?.status) {
                    // Reaching this branch means status was non-null, so setupStatus is non-null
                    // here.
                    SUCCESS, PARTIAL_SUCCESS ->
                        showSetupStatus(setupStatus!!)

                    ERROR -> {
                        // For errorCode 42 the log reads the first sentence, a newline, then
                        // "Code: 42 - Message: " plus the message; missing fields print as "null".
                        val errorMessage =
                            "Wait for system returned with an ERROR\nCode: " +
                                "${setupStatus?.error?.errorCode} - Message: " +
                                "${setupStatus?.error?.errorMessage}"

                        Timber.tag(javaClass.simpleName).log(Log.WARN, errorMessage)
                        showError()
                    }

                    NEVER_STARTED -> showError()
                    else -> error(
                        "When adding device setup status should be SUCCESS, " +
                            "NEVER_STARTED or ERROR but is ${setupStatus?.status}",
                    )
                }
            } else {
                showError()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        if (renreVexWithStatus is SetupStatus) {
            // A setup status is already at hand: navigate back.
            safeDeliverToView { navigateBack() }
        }
    }
}
