/*
 * Scans for Wi-Fi networks through the gateway API whenever a view attaches and on every retry. It
 * then hands the view either a list of networks or the Error state. The work runs in a
 * presenter-owned scope on the given context, which defaults to Main and can be replaced through
 * the constructor.
 */
package app.onboarding.wifi

import app.gateway2.GatewayApi
import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber as Logger
import mvp.BasePresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import mvp.PresenterScope
import mvp.safeDeliverToView

class WaitingForWifiPresenter(
    private val provisioningManager: GatewayApi,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<WifiSearchView>() {
    private val presenterScope = PresenterScope(this, coroutineContext)

    private fun searchWifis() {
        presenterScope.launch {
            when (val networks = provisioningManager.scanForWifi()) {
                is Success -> {
                    val value = networks.value
                    // Debug log, tagged with the coroutine scope's class name
                    Logger.tag(javaClass.simpleName).log(3, "Found ${value.size} networks")
                    // Copies each result's ssid, authenticationRequired flag and rssi, in that
                    // order, into the view's WifiNetwork model. An empty result still reaches
                    // showNetworks, as an empty list.
                    value.map {
                        WifiNetwork(
                            it.ssid,
                            it.authenticationRequired,
                            it.rssi
                        )
                    }.let {
                        safeDeliverToView {
                            showNetworks(it)
                        }
                    }
                }

                is Failure -> {
                    val error = networks.exception
                    safeDeliverToView {
                        showState(WifiSearchState.Error)
                    }
                }
            }
        }
    }

    override fun onViewAttached(view: WifiSearchView) {
        super.onViewAttached(view)
        searchWifis()
    }

    fun retry() {
        // The Retry state is delivered before the new scan starts. The scan's outcome follows
        // later, as a list or the Error state.
        safeDeliverToView { showState(WifiSearchState.Retry) }
        searchWifis()
    }
}
