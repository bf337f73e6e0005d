/*
 * Receives the scan outcome from WaitingForWifiPresenter: a WifiNetwork list, or the Retry or
 * Error state.
 */
package app.onboarding.wifi

import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork
import mvp.BaseView

interface WifiSearchView : BaseView {
    fun showState(state: WifiSearchState)
    fun showNetworks(networks: List<WifiNetwork>)
}
