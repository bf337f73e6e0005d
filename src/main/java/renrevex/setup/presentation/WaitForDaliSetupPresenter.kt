/*
 * Fetches the gateway's setup status when a view attaches and routes it by outcome. Finished
 * statuses go to the view, while failures and error statuses raise the error-dialog flag in state.
 * An in-progress status starts listening for events on the status's topic. If an in-progress
 * status reports an error, the status is requested again, and retryAttempts carries across those
 * calls. secondsLeft starts at the reported found-device count and grows with each device_found
 * event, so the view gets the running total.
 */
package renrevex.setup.presentation

import android.os.SystemClock
import android.util.Log
import app.connection2.ConnectionHandlerPresenter
import app.connector.GatewayApi
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.FoundDevice
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupFinished
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupFinishedStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import mvp.safeDeliverToView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.take
import timber.log.Timber as Logger
import org.koin.core.component.inject
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import de.mimerix.begaconnect.R.string as SetupErrorCodes
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import kotlinx.coroutines.launch

class WaitForDaliSetupPresenter(
    elapsedRealtime: () -> Long = SystemClock::elapsedRealtime,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : ConnectionHandlerPresenter<WaitForDaliSetupView>(elapsedRealtime, coroutineContext) {

    private val repository: GatewayApi by inject()

    /**
     * Holds whether the error dialog is shown. It starts hidden, every failure path sets it to
     * shown, and only resetSetup hides it again.
     */
    private val mutableState = MutableStateFlow(ErrorDialogState(show = false))
    val state = mutableState.asStateFlow()

    /**
     * Counts found devices. It is seeded from foundDevicesCount and incremented per device_found
     * event, so a count of 3 followed by two events shows 4, then 5.
     */
    private var secondsLeft: Int = 0
    /**
     * Consecutive in-progress responses that carry an error; an error-free in-progress response
     * resets it to 0.
     */
    private var retryAttempts: Int = 0

    /**
     * The status is requested on every attach, so reattaching starts a fresh request and, for an
     * in-progress setup, may open new event subscriptions.
     */
    override fun onViewAttached(view: WaitForDaliSetupView) {
        super.onViewAttached(view)
        requestCurrentSetupStatus()
    }

    override fun onCreate() {
        super.onCreate()
        safeDeliverToView { showErrorCode(SetupErrorCodes.DEFAULT) }
    }

    /**
     * Hides the error dialog before telling the view the setup was aborted; no request or
     * subscription is stopped here.
     */
    fun resetSetup() {
        mutableState.value = ErrorDialogState(show = false)
        safeDeliverToView {
            showSetupAborted()
        }
    }

    /**
     * Runs on the presenter's coroutine scope. A request failure is logged, with its throwable
     * when there is one, and shows the error dialog.
     */
    private fun requestCurrentSetupStatus() {
        coroutineScope.launch {
            when (val result = repository.getSetupState()) {
                is Failure -> {
                    val throwable = result.error.throwable
                    val tag = this.javaClass.simpleName
                    if (throwable != null) {
                        Logger.tag(tag).log(Log.ERROR, throwable, "Error updating setup status")
                    } else {
                        Logger.tag(tag).log(Log.ERROR, "Error updating setup status")
                    }
                    mutableState.value = ErrorDialogState(show = true)
                }
                is Success -> {
                    val status: SetupStatus = result.value
                    when (status.status) {
                        SetupStatus.Status.IN_PROGRESS -> {
                            // Erroring responses with retryAttempts at 0 and 1 re-request and
                            // raise it to 1 and 2, so the third consecutive erroring response
                            // shows the dialog.
                            if (status.error != null) {
                                val message = "Error on setup status: ${status.error}"
                                Logger.tag(this.javaClass.simpleName).log(Log.WARN, message)
                                // Give up after two repeated requests and show the error dialog
                                if (retryAttempts == 2) {
                                    mutableState.value = ErrorDialogState(show = true)
                                } else {
                                    retryAttempts++
                                    requestCurrentSetupStatus()
                                }
                            } else {
                                retryAttempts = 0
                                secondsLeft = status.foundDevicesCount
                                // A count of 0 shows nothing yet; the first device_found event
                                // then shows 1.
                                if (secondsLeft > 0) {
                                    safeDeliverToView { showAttempt(secondsLeft) }
                                }
                                // Subscriptions start only after the initial count is set, so
                                // event increments build on it.
                                waitForSuccess(status)
                            }
                        }
                        SetupStatus.Status.SUCCESS, SetupStatus.Status.PARTIAL_SUCCESS -> {
                            safeDeliverToView { showSetupStatus(status) }
                        }
                        SetupStatus.Status.ERROR, SetupStatus.Status.NEVER_STARTED -> {
                            // The state is set directly, so the dialog state changes even with no
                            // view attached.
                            mutableState.value = ErrorDialogState(show = true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Listens on currentStatus's topic in one coroutine. device_found updates the count, the first
     * setup_concluding cancels the counting and shows the SECONDARY code, and the first
     * setup_finished delivers the final status or raises the error dialog. Nothing happens if
     * phoenixLink is null.
     */
    private fun waitForSuccess(currentStatus: SetupStatus) {
        currentStatus.phoenixLink?.let { phoenixLink ->
            coroutineScope.launch {
                val deviceFoundJob = async {
                    subscribeToEvents(
                        phoenixLink.topic,
                        listOf("device_found"),
                        FoundDevice::class.java
                    ).collect {
                        safeDeliverToView {
                            secondsLeft++
                            showAttempt(secondsLeft)
                        }
                    }
                }

                async {
                    subscribeToEvents<EntityModel>(phoenixLink.topic, listOf("setup_concluding"))
                        .take(1)
                        .collect {
                            deviceFoundJob.cancel()
                            safeDeliverToView { showErrorCode(SetupErrorCodes.SECONDARY) }
                        }
                }

                subscribeToEvents(phoenixLink.topic, listOf("setup_finished"), SetupFinished::class.java)
                    .take(1)
                    .collect { setupFinished ->
                        when (val finishedStatus = setupFinished.status) {
                            SetupFinishedStatus.SUCCESS,
                            SetupFinishedStatus.PARTIAL_SUCCESS -> safeDeliverToView {
                                // Keeps every other field of the last in-progress status and
                                // replaces only its status with the converted finished status.
                                showSetupStatus(
                                    currentStatus.copy(status = finishedStatus.toStatus())
                                )
                            }
                            SetupFinishedStatus.FAILURE -> {
                                mutableState.value = ErrorDialogState(show = true)
                            }
                        }
                    }
            }
        }
    }
}
