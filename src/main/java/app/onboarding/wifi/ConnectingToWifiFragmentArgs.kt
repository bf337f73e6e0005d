/*
 * Navigation arguments that carry the SSID and password for the Wi-Fi connection step. They
 * compare by value, and fromBundle rebuilds them from a Bundle. fromBundle throws
 * IllegalArgumentException when either entry is missing or null.
 */
package app.onboarding.wifi

import android.os.Bundle
import androidx.navigation.NavArgs

internal class ConnectingToWifiFragmentArgs(
    val ssid: String,
    val password: String
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so a subclass instance is never equal to this class.
        if (javaClass != other?.javaClass) return false

        other as ConnectingToWifiFragmentArgs

        if (ssid != other.ssid) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ssid.hashCode()
        // Standard 31-multiplier combination, so equal SSID and password pairs always give equal
        // hashes.
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConnectingToWifiFragmentArgs(ssid=$ssid, password=$password)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConnectingToWifiFragmentArgs {
            bundle.classLoader = ConnectingToWifiFragmentArgs::class.java.classLoader
            val __ssid : String?
            if (bundle.containsKey("ssid")) {
                __ssid = bundle.getString("ssid")
                if (__ssid == null) {
                    throw IllegalArgumentException("Argument \"ssid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue")
            }
            val __password : String?
            if (bundle.containsKey("password")) {
                __password = bundle.getString("password")
                if (__password == null) {
                    throw IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue")
            }
            return ConnectingToWifiFragmentArgs(__ssid, __password)
        }
    }
}
