/*
 * View contract that receives the Wi-Fi networks already converted into view models.
 */
package app.onboarding.wifi

import mvp.BaseView

internal interface WifiListView : BaseView {
    fun showWifiNetworks(wifiNetworks: List<WifiNetworkViewModel>)
}
