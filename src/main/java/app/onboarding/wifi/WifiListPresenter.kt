/*
 * Shows a fixed list of Wi-Fi networks when its view attaches. Each network becomes a view model
 * holding a signal level computed from its RSSI, its SSID and whether it needs authentication.
 */
package app.onboarding.wifi

import android.net.wifi.WifiManager
import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork
import mvp.BasePresenter

internal class WifiListPresenter(
    private val wifiNetworks: List<WifiNetwork>,
    private val calculateSignalLevel: (Int) -> Int = SignalLevelCalculator
) : BasePresenter<WifiListView>() {

    override fun onViewAttached(view: WifiListView) {
        super.onViewAttached(view)
        // Runs on every attach and keeps the input order; an empty list shows an empty list.
        view.showWifiNetworks(
            wifiNetworks.map {
                WifiNetworkViewModel(
                    calculateSignalLevel(it.rssi),
                    it.ssid,
                    it.authenticationRequired
                )
            }
        )
    }

    /**
     * The default calculator maps RSSI onto 5 levels, so results range from 0 to 4.
     */
    private object SignalLevelCalculator : (Int) -> Int {
        @Suppress("DEPRECATION")
        override fun invoke(rssi: Int): Int =
            WifiManager.calculateSignalLevel(rssi, 5)
    }
}
