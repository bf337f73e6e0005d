/*
 * When the view attaches, the presenter stops scanning and starts a coroutine that pairs with the
 * gateway using the pre-shared key. It then sets the gateway clock and sends the account access
 * token, in that order. The onboarding mode returned by the last step picks what happens next:
 * first-time onboarding navigates on, and claiming ownership checks the gateway's base URL before
 * showing the gateway. Every failure is logged and reported to the view through safeDeliverToView.
 */
package app.onboarding.pairing

import net.grandcentrix.either.flatMap
import net.grandcentrix.either.onSuccess
import net.grandcentrix.either.onFailure

import android.util.Log
import auth.connection.BegaIdConnection as AccountConnection
import connector.ClassicConnectorAccessFactory
import app.gateway2.GatewayApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import mvp.BasePresenter
import mvp.safeDeliverToView
import provisioning.ble.OnboardingMode
import net.grandcentrix.either.Failure
import mvp.PresenterScope
import timber.log.Timber

class ConnectToGatewayPresenter(
    private val provisioningManager: GatewayApi,
    private val begaIdConnection: AccountConnection,
    private val preSharedKey: String,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<ConnectToGatewayView>() {

    /**
     * The pairing coroutines run in this scope, on the given context, which is the main dispatcher
     * by default.
     */
    private val presenterScope = PresenterScope(this, coroutineContext)

    override fun onViewAttached(view: ConnectToGatewayView) {
        super.onViewAttached(view)
        // Each attach starts a new pairing run.
        connectToGateway()
    }

    private fun connectToGateway() {
        provisioningManager.stopScanning()
        presenterScope.launch {
            // a pairing timeout is treated like any other pairing failure
            val pairResult = try {
                // The limit is 30,000 ms, or 30 s. A timeout becomes a Failure, so the flatMap
                // steps below are skipped and both onFailure handlers run.
                withTimeout(30000) { provisioningManager.establishSecureConnection(preSharedKey) }
            } catch (e: TimeoutCancellationException) {
                Failure(e)
            }
            // setTime gets Unix seconds by integer division, so 5,999 ms becomes 5. A null access
            // token is sent as an empty string.
            pairResult
                .flatMap { provisioningManager.setTime(System.currentTimeMillis() / 1000) }
                .flatMap { provisioningManager.setBegaId(begaIdConnection.provideAccessTokenWithRefresh() ?: "") }
                .onFailure {
                    // A failure may carry no throwable, so the message is logged either with or
                    // without one.
                    if (it != null) {
                        Timber.tag(javaClass.simpleName).log(Log.ERROR, it, "Failed to set Lumora ID")
                    } else {
                        Timber.tag(javaClass.simpleName).log(Log.ERROR, "Failed to set Lumora ID")
                    }
                }
                .onSuccess {
                    // Only these two modes act, and any other mode leaves the view as it is.
                    when (it) {
                        OnboardingMode.FIRST_TIME_ONBOARDING ->
                            safeDeliverToView { navigateFirstTimeOnboarding() }

                        OnboardingMode.CLAIM_OWNERSHIP ->
                            checkNetwork()

                        else -> {
                            /* no-op for other modes */
                        }
                    }
                }
                .onFailure {
                    // This second handler runs for the same failures as the logging above,
                    // including a timeout, and passes the key back to the view.
                    safeDeliverToView { showSetIdFailure(preSharedKey) }
                }
        }
    }

    /**
     * This is called only from inside the pairing coroutine, after the claim-ownership mode is
     * returned.
     */
    private suspend fun checkNetwork() {
        provisioningManager.getBaseUrl()
            .onFailure {
                if (it != null) {
                    Timber.tag(javaClass.simpleName).log(Log.ERROR, it, "Failed to get BaseURL")
                } else {
                    Timber.tag(javaClass.simpleName).log(Log.ERROR, "Failed to get BaseURL")
                }
                safeDeliverToView { showBaseUrlError() }
            }.onSuccess {
                val connector = ClassicConnectorAccessFactory.create(it)

                // The bare return is allowed only because onSuccess is inline. It leaves
                // checkNetwork, so a local connector skips the Ethernet check and the gateway
                // info.
                if (!connector.isCloudBackend) {
                    safeDeliverToView { showLocalConnector(connector) }
                    return
                }

                // The result of the Ethernet check is not checked before the gateway info is shown.
                provisioningManager.checkEthernetCablePluggedIn()

                val serial = connector.serial
                // A missing user id is shown as an empty string.
                val userId = begaIdConnection.provideUserId() ?: ""
                safeDeliverToView { showGatewayInfo(serial, userId) }
            }
    }
}
