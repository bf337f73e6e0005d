/*
 * Rebuilds the claim screen's arguments from a navigation `Bundle`. Code and signature are
 * required, and a missing one throws `IllegalArgumentException` naming it. The flag defaults to
 * false.
 */
package zalveren.connect

import android.os.Bundle
import androidx.navigation.NavArgs

/** The connector to claim: the code and signature of its QR code, and whether it is a classic gateway in the cloud. */
data class ConnectToZalveRenFragmentArgs(
    val code: String,
    val signature: String,
    val isClassicConnectorCloud: Boolean = false
) : NavArgs {
    companion object {
        /**
         * A missing key and a stored null both count as missing, because `getString` returns null
         * for either.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConnectToZalveRenFragmentArgs = ConnectToZalveRenFragmentArgs(
            requireNotNull(bundle.getString("code")) { "Required argument \"code\" is missing" },
            requireNotNull(bundle.getString("signature")) { "Required argument \"signature\" is missing" },
            bundle.getBoolean("isClassicConnectorCloud", false)
        )
    }
}
