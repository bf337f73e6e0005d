/*
 * Holds the Wi-Fi SSID and password given to the pairing button screen and rebuilds them from a
 * navigation Bundle. fromBundle needs both keys to be present with non-null strings. Otherwise it
 * throws IllegalArgumentException, with separate messages for a missing key and a null value.
 */
package app.onboarding.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class PairingButtonFragmentArgs(
    val wifiSsid: String,

    val wifiPassword: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PairingButtonFragmentArgs {
            // The class loader is set before any read, so values the bundle unparcels are resolved
            // with this app's classes.
            bundle.classLoader = PairingButtonFragmentArgs::class.java.classLoader
            val __wifiSsid : String?
            if (bundle.containsKey("wifiSsid")) {
                __wifiSsid = bundle.getString("wifiSsid")
                // A key that is present but maps to null is rejected here, apart from a missing
                // key.
                if (__wifiSsid == null) {
                    throw IllegalArgumentException("Argument \"wifiSsid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"wifiSsid\" is missing and does not have an android:defaultValue")
            }
            val __wifiPassword : String?
            if (bundle.containsKey("wifiPassword")) {
                __wifiPassword = bundle.getString("wifiPassword")
                if (__wifiPassword == null) {
                    throw IllegalArgumentException("Argument \"wifiPassword\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"wifiPassword\" is missing and does not have an android:defaultValue")
            }
            // Both values are known to be non-null by this point, so they are passed as non-null
            // Strings.
            return PairingButtonFragmentArgs(__wifiSsid, __wifiPassword)
        }
    }
}
