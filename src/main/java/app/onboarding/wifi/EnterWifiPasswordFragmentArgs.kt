/*
 * Rebuilds the password-entry screen's typed argument from a navigation Bundle and requires a
 * non-null network name. Equality and hashing use ssid alone, so two argument sets for the same
 * network compare equal.
 */
package app.onboarding.wifi

import android.os.Bundle
import androidx.navigation.NavArgs

class EnterWifiPasswordFragmentArgs(
    val ssid: String
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnterWifiPasswordFragmentArgs) return false

        if (ssid != other.ssid) return false

        return true
    }

    override fun hashCode(): Int {
        return ssid.hashCode()
    }

    override fun toString(): String {
        return "EnterWifiPasswordFragmentArgs(ssid=$ssid)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterWifiPasswordFragmentArgs {
            // This class's loader is set on the bundle before any value is read from it.
            bundle.classLoader = EnterWifiPasswordFragmentArgs::class.java.classLoader
            // A missing "ssid" key and a key holding null each throw IllegalArgumentException with
            // a different message, so no instance is ever built with a null name.
            val __ssid : String?
            if (bundle.containsKey("ssid")) {
                __ssid = bundle.getString("ssid")
                if (__ssid == null) {
                    throw IllegalArgumentException("Argument \"ssid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue")
            }
            return EnterWifiPasswordFragmentArgs(__ssid)
        }
    }
}
