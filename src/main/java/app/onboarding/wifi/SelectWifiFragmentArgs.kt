/*
 * Navigation arguments holding the Wi-Fi networks for the selection screen, built from a Bundle by
 * fromBundle under the key wifiNetworks.
 */
package app.onboarding.wifi

import android.os.Bundle
import androidx.navigation.NavArgs
import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork

class SelectWifiFragmentArgs(
    val wifiNetworks: Array<WifiNetwork>
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectWifiFragmentArgs) return false

        if (wifiNetworks != other.wifiNetworks) return false

        return true
    }

    /**
     * Hashes the array contents, since an array's own hashCode is identity-based.
     */
    override fun hashCode() = wifiNetworks.contentHashCode()

    override fun toString() = "SelectWifiFragmentArgs(" +
        "wifiNetworks=${wifiNetworks.contentToString()}" +
        ")"

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectWifiFragmentArgs {
            // Setting the class loader lets the Bundle unparcel WifiNetwork, an app class the
            // default loader may not find.
            bundle.classLoader = SelectWifiFragmentArgs::class.java.classLoader
            return if (bundle.containsKey("wifiNetworks")) {
                val wifiNetworks: Array<WifiNetwork>? = bundle
                    .getParcelableArray("wifiNetworks")
                    ?.map { it as WifiNetwork }
                    ?.toTypedArray()

                // A present key holding a null array and a missing key both throw
                // IllegalArgumentException, each with its own message.
                if (wifiNetworks != null) SelectWifiFragmentArgs(
                    wifiNetworks
                ) else throw IllegalArgumentException(
                    "Argument \"wifiNetworks\" is marked as non-null but was passed a null value."
                )
            } else {
                throw IllegalArgumentException(
                    "Required argument \"wifiNetworks\" is missing" +
                        " and does not have an android:defaultValue"
                )
            }
        }
    }
}
