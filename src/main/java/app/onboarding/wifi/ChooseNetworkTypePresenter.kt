/*
 * Checks whether the gateway has a wired connection and gives the view either a connector access
 * or an error. checkEthernet first asks the gateway whether an Ethernet cable is plugged in, and
 * only then fetches the base URL that the connector access is built from. Both methods launch
 * coroutines in one presenter scope and report back through safeDeliverToView.
 * disconnectFromGateway shows the disconnected state whatever the disconnect call returns.
 */
package app.onboarding.wifi

import android.util.Log
import connector.ClassicConnectorAccessFactory
import mvp.PresenterScope
import mvp.safeDeliverToView
import app.gateway2.GatewayApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mvp.BasePresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

internal class ChooseNetworkTypePresenter(
    private val provisioningManager: GatewayApi,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<ChooseNetworkView>() {

    private val scope = PresenterScope(this, coroutineContext)

    fun checkEthernet() {
        scope.launch {
            // A failed check and a false result (no cable) both show the error and end the
            // coroutine, so the base URL is never requested without a cable.
            when (val ethernetResult = provisioningManager.checkEthernetCablePluggedIn()) {
                is Failure -> {
                    safeDeliverToView {
                        showError()
                    }
                    return@launch
                }
                is Success -> {
                    if (!ethernetResult.value) {
                        safeDeliverToView {
                            showError()
                        }
                        return@launch
                    }
                }
            }

            // Reached only when the check succeeded with true.
            when (val baseUrlResult = provisioningManager.getBaseUrl()) {
                is Failure -> {
                    val error = baseUrlResult.exception
                    // Tagged with the class name of the coroutine scope
                    val tag = this.javaClass.simpleName
                    // The failure may carry no exception, so the message is logged with the
                    // throwable when there is one and without it otherwise.
                    if (error != null) {
                        Timber.tag(tag).log(Log.ERROR, error, "Failed to get BaseURL")
                    } else {
                        Timber.tag(tag).log(Log.ERROR, "Failed to get BaseURL")
                    }
                    safeDeliverToView {
                        showError()
                    }
                }
                is Success -> {
                    // The connector access is built from the URL value returned by the gateway.
                    val connectorAccess = ClassicConnectorAccessFactory.create(baseUrlResult.value)
                    safeDeliverToView {
                        showConnectorAccess(connectorAccess)
                    }
                }
            }
        }
    }

    fun disconnectFromGateway() {
        scope.launch {
            val result = provisioningManager.disconnect()
            // Both branches show the disconnected state, so a failed disconnect looks the same to
            // the view as a successful one.
            if (result is Failure) {
                safeDeliverToView {
                    showDisconnected()
                }
            } else {
                safeDeliverToView {
                    showDisconnected()
                }
            }
        }
    }
}
