/*
 * Registers a system in the cloud from a code and signature, claims its connector, and reports the
 * outcome to the attached view. Each connectToConnector call starts a new coroutine in
 * PresenterScope. flatMap runs the claim only after registration succeeds, and map swaps the
 * claim's result back to the registered system. The request runs when a view attaches and again on
 * every connect() call, so each retry repeats registration. isClassicConnectorCloud picks both the
 * claim flags and the success callback.
 */
package zalveren.connect

import net.grandcentrix.either.flatMap
import net.grandcentrix.either.map

import android.util.Log
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.Iccid
import mvp.safeDeliverToView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mvp.PresenterScope
import net.grandcentrix.either.calladapter.HttpError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import mvp.BasePresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import timber.log.Timber
import connector.ConnectToConnectorUseCase

class ConnectToZalveRenPresenter(
    private val code: String,
    private val signature: String,
    private val isClassicConnectorCloud: Boolean,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<ConnectToZalveRenView>(), KoinComponent {

    private val scope = PresenterScope(this, coroutineContext)

    private val api: ZalveRenCloudMgmtApi by inject()
    private val claimUseCase: ConnectToConnectorUseCase by inject()

    private fun connectToConnector() {
        scope.launch {
            val result = api.registerSystem(
                iccid = Iccid(
                    code = code,
                    signature = signature
                )
            ).flatMap { system ->
                claimUseCase.connect(
                    connectorId = system.id,
                    isZalveRen = !isClassicConnectorCloud,
                    isClassicConnectorCloud = isClassicConnectorCloud
                ).map {
                    system
                }
            }
            when (result) {
                is Success -> {
                    val system = result.value
                    if (isClassicConnectorCloud) {
                        // first() throws NoSuchElementException if the registered system has no
                        // connectors. A null connector name is passed on as an empty string.
                        val connector = system.connectors.first()
                        val connectorId = connector.id
                        val connectorName = connector.name ?: ""
                        safeDeliverToView { showConnectorInfo(connectorName, connectorId) }
                    } else {
                        safeDeliverToView { showConnectedSystem(system) }
                    }
                }
                is Failure -> {
                    val error = result.value
                    val cause = error.cause
                    val tag = this::class.java.simpleName
                    // The throwable is handed to Timber only when one exists, so a stack trace is
                    // logged whenever a cause is available.
                    if (cause != null) {
                        Timber.tag(tag).log(Log.ERROR, cause, "Error on claiming air connector")
                    } else {
                        Timber.tag(tag).log(Log.ERROR, "Error on claiming air connector")
                    }
                    safeDeliverToView {
                        // Only HTTP 409 maps to RECLAIM_AIR_CONNECTOR. Any other status, such as
                        // 404, and any non-HTTP failure map to UNEXPECTED.
                        if (error is HttpError && error.responseCode == 409) {
                            showError(ConnectionFailedErrorType.RECLAIM_AIR_CONNECTOR)
                        } else {
                            showError(ConnectionFailedErrorType.UNEXPECTED)
                        }
                    }
                }
            }
        }
    }

    /**
     * Public retry entry point, which launches a fresh register-and-claim sequence.
     */
    fun connect() {
        connectToConnector()
    }

    override fun onViewAttached(view: ConnectToZalveRenView) {
        super.onViewAttached(view)
        // Every attach starts another request, so re-attaching a view registers and claims again.
        connectToConnector()
    }
}
