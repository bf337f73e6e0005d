/*
 * Builds the navigation action to the Wi-Fi password screen. It uses the id
 * ActionIds.toEnterWifiPassword and carries the SSID in a Bundle under the key ssid.
 */
package app.onboarding.wifi

import android.os.Bundle
import androidx.navigation.NavDirections
import onboarding.ActionIds

class ToEnterWifiPasswordDirections {

    companion object Factory {

        fun create(ssid: String): NavDirections = ToEnterWifiPasswordAction(ssid)
    }

    private class ToEnterWifiPasswordAction(
        private val ssid: String
    ) : NavDirections {

        /**
         * A new Bundle is built on every call.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("ssid", ssid)
        }

        override fun getActionId(): Int = ActionIds.toEnterWifiPassword

        /**
         * Equality and hash depend only on ssid, so two actions for the same network compare
         * equal.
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
