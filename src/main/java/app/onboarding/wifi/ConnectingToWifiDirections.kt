/*
 * Describes the one navigation step to the connecting-to-Wi-Fi screen, which carries the chosen
 * network name and password as bundle arguments. Callers can only get an instance through
 * toConnectingToWifi, because the outer constructor and the step class are both private.
 */
package app.onboarding.wifi

import android.os.Bundle
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as ActionIds

class ConnectingToWifiDirections private constructor() {

    private class ToConnectingToWifiFragment(
        private val ssid: String,
        private val password: String
    ) : NavDirections {

        @Suppress("CanBeVal")
        override val arguments: Bundle
            get() {
                // A new Bundle is built on each read, so changing one returned bundle never
                // affects a later read.
                val result = Bundle()
                result.putString("ssid", ssid)
                result.putString("password", password)
                return result
            }

        override val actionId = ActionIds.toConnectingToWifiFragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToConnectingToWifiFragment) return false

            if (ssid != other.ssid) return false
            if (password != other.password) return false

            return true
        }

        override fun hashCode(): Int {
            // Both fields are combined with the usual 31 multiplier, which matches equals, so an
            // equal ssid and password give an equal hash.
            var result = ssid.hashCode()
            result = 31 * result + password.hashCode()
            return result
        }

        override fun toString(): String {
            return "ToConnectingToWifiFragment(ssid=$ssid, password=$password)"
        }
    }

    companion object {
        fun toConnectingToWifi(ssid: String, password: String): NavDirections = ToConnectingToWifiFragment(ssid, password)
    }
}
