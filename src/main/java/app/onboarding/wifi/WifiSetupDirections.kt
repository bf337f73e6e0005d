/*
 * Factory for the Wi-Fi setup navigation actions. The wifi-list and setup-complete actions carry
 * no arguments, while the password action carries the SSID in a Bundle under the key ssid.
 */
package app.onboarding.wifi

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as ActionIds

class WifiSetupDirections {

    companion object Factory {

        fun toWifiList(): NavDirections = ActionOnlyNavDirections(ActionIds.toWifiList)

        fun toEnterWifiPassword(ssid: String): NavDirections = ToEnterWifiPasswordAction(ssid)

        fun toSetupComplete(): NavDirections = ActionOnlyNavDirections(ActionIds.toSetupComplete)
    }

    private class ToEnterWifiPasswordAction(
        private val ssid: String
    ) : NavDirections {

        /**
         * A custom getter, so each read of arguments builds a fresh Bundle.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putString("ssid", ssid)
        }

        override val actionId: Int = ActionIds.toEnterWifiPassword

        /**
         * Equal, with equal hash codes, whenever the SSIDs match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToEnterWifiPasswordAction) return false

            if (ssid != other.ssid) return false

            return true
        }

        override fun hashCode() = ssid.hashCode()

        override fun toString() = "ToEnterWifiPasswordFragment(ssid=$ssid)"
    }
}
