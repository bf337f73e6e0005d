/*
 * Builds the navigation actions that leave the pairing flow. One goes to the connect-to-gateway
 * screen with the pre-shared key, and one goes to the connection-failed screen with an error type.
 * The action classes are private, so callers get them only as NavDirections from the companion
 * factories.
 */
package app.onboarding.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import java.io.Serializable
import de.mimerix.begaconnect.R.id as ActionIds

class PairingDirections private constructor() {
    private data class ToConnectToGatewayFragment(
        private val preSharedKey: String
    ) : NavDirections {
        override val actionId: Int = ActionIds.TO_CONNECT_TO_GATEWAY

        /**
         * A new Bundle is built on every read of arguments.
         */
        override val arguments: Bundle get() {
            val bundle = Bundle()
            bundle.putString("preSharedKey", this.preSharedKey)
            return bundle
        }
    }

    private data class ToConnectionFailedFragment(
        private val errorType: ConnectionFailedErrorType = ConnectionFailedErrorType.UNEXPECTED
    ) : NavDirections {
        override val actionId: Int = ActionIds.TO_CONNECTION_FAILED

        override val arguments: Bundle get() {
            val bundle = Bundle()
            // The error type is stored as a Parcelable if its class implements that interface, and
            // as a Serializable otherwise. If it is neither, the bundle stays empty.
            if (Parcelable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
                bundle.putParcelable("errorType", this.errorType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
                bundle.putSerializable("errorType", this.errorType as Serializable)
            }
            return bundle
        }
    }

    companion object {
        fun toConnectToGatewayAction(preSharedKey: String): NavDirections =
            ToConnectToGatewayFragment(preSharedKey)

        /**
         * When no error type is given, UNEXPECTED is used.
         */
        fun toConnectionFailedAction(
            errorType: ConnectionFailedErrorType = ConnectionFailedErrorType.UNEXPECTED
        ): NavDirections = ToConnectionFailedFragment(errorType)
    }
}
