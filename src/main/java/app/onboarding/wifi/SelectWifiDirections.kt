/*
 * Creates the navigation action to the Wi-Fi selection screen. Its arguments Bundle carries the
 * found networks as a Parcelable array under the wifiNetworks key.
 */
package app.onboarding.wifi

import android.os.Bundle
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork
import de.mimerix.begaconnect.R.id as ActionIds

class SelectWifiDirections private constructor() {
  
  private data class ToSelectWifiFragment(
    val wifiNetworks: Array<WifiNetwork>) : NavDirections {
    override val actionId: Int
      get() = ActionIds.toSelectWifiFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putParcelableArray("wifiNetworks", this.wifiNetworks)
        return result
      }
  }
  
  companion object {
    fun createSelectWifiDirections(wifiNetworks: Array<WifiNetwork>): NavDirections =
        ToSelectWifiFragment(wifiNetworks)
  }
}
