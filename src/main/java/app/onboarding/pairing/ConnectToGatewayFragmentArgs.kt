/*
 * Reads a required preSharedKey String out of a navigation Bundle into a typed value, and throws
 * IllegalArgumentException when the key is missing or holds null.
 */
package app.onboarding.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConnectToGatewayFragmentArgs(val preSharedKey: String) :
    NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ConnectToGatewayFragmentArgs {
            // Setting the class loader first lets the Bundle resolve this app's classes if it has
            // to unparcel anything during the reads below.
            bundle.classLoader = ConnectToGatewayFragmentArgs::class.java.classLoader
            val __preSharedKey : String?
            if (bundle.containsKey("preSharedKey")) {
                __preSharedKey = bundle.getString("preSharedKey")
                if (__preSharedKey == null) {
                    throw IllegalArgumentException("Argument \"preSharedKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"preSharedKey\" is missing and does not have an android:defaultValue")
            }
            return ConnectToGatewayFragmentArgs(__preSharedKey)
        }
    }
}
