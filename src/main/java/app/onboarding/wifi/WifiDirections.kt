/*
 * Builds the navigation directions that leave the Wi-Fi step. The Factory returns a direction to
 * the check-network screen with a connector access and a skip flag, one to the connection-failed
 * screen with an error type, or an argument-free fallback action. Each private direction pairs a
 * fixed action id with a Bundle that is built only when getArguments is called. So a type that
 * cannot be stored in a Bundle fails at that point, not at creation.
 */
package app.onboarding.wifi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import onboarding.R

internal class WifiDirections {
    companion object Factory {
        fun create(
            classicConnectorAccess: ClassicConnectorAccess,
            skipScanDevices: Boolean = false
        ): NavDirections =
            ToCheckNetworkFragment(
                classicConnectorAccess = classicConnectorAccess,
                skipScanDevices = skipScanDevices,
            )

        fun connectionFailed(errorType: ConnectionFailedErrorType): NavDirections =
            ToConnectionFailedFragment(
                errorType = errorType,
            )

        /**
         * Carries no arguments; only the action id is used.
         */
        fun createFallback(): NavDirections =
            ActionOnlyNavDirections(R.id.fallbackAction)
    }

    /**
     * Declared as a data class, so two directions with equal access and flag compare equal.
     */
    private data class ToCheckNetworkFragment(
        private val classicConnectorAccess: ClassicConnectorAccess,
        private val skipScanDevices: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toCheckNetworkFragment

        override fun getArguments(): Bundle = Bundle().apply {

            // Parcelable is tested before Serializable, so a type that implements both is stored
            // as Parcelable. Enums are Serializable in Java and therefore take the second branch.
            when {
                Parcelable::class.java.isAssignableFrom(ClassicConnectorAccess::class.java) -> {
                    putParcelable("classicConnectorAccess",
                        classicConnectorAccess as Parcelable?
                    )
                }
                java.io.Serializable::class.java.isAssignableFrom(ClassicConnectorAccess::class.java) -> {
                    putSerializable("classicConnectorAccess",
                        classicConnectorAccess as java.io.Serializable?
                    )
                }
                else -> throw UnsupportedOperationException(
                    "${ClassicConnectorAccess::class.java.name} must implement Parcelable or" +
                            " Serializable or must be an Enum."
                )
            }

            // Stored outside the when, so the flag is written whichever branch stored the access.
            putBoolean("skipScanDevices", skipScanDevices)
        }
    }

    private data class ToConnectionFailedFragment(
        private val errorType: ConnectionFailedErrorType,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toConnectionFailedFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // Same Parcelable-then-Serializable order as above, with the error type as the only
            // argument.
            when {
                Parcelable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java) -> {
                    putParcelable("errorType",
                        errorType as Parcelable?
                    )
                }
                java.io.Serializable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java) -> {
                    putSerializable("errorType",
                        errorType as java.io.Serializable?
                    )
                }
                else -> throw UnsupportedOperationException(
                    "${ConnectionFailedErrorType::class.java.name} must implement Parcelable or" +
                            " Serializable or must be an Enum."
                )
            }
        }
    }
}
