/*
 * Maps a network's signal level and security flag to icon resources for a list row.
 */
package app.onboarding.wifi

import de.mimerix.begaconnect.R.drawable as SignalRes

data class WifiNetworkViewModel(
    private val signalLevel: Int,
    val name: String,
    private val authenticationRequired: Boolean
) {
    /**
     * Levels 1 to 4 pick the matching icon, and any other value, such as 0, -2 or 7, falls back to
     * wifiSignal0.
     */
    val signalResId = when (signalLevel) {
        1 -> SignalRes.wifiSignal1
        2 -> SignalRes.wifiSignal2
        3 -> SignalRes.wifiSignal3
        4 -> SignalRes.wifiSignal4
        else -> SignalRes.wifiSignal0
    }

    val securityResId = if (authenticationRequired) SignalRes.wifiSecured else SignalRes.wifiOpen
}
