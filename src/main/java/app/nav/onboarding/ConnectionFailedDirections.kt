/*
 * Builds the navigation action that carries a ConnectionFailedErrorType to the connection-failed
 * help screen. The companion factory wraps the value in a private NavDirections data class. Each
 * time its arguments getter is read, it packs the value into a new Bundle under "errorType". It
 * chooses put method by checking the type's class at runtime.
 * ConnectionFailedHelpFragmentArgs.fromBundle reads the same key back.
 */
package app.nav.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import java.io.Serializable
import de.mimerix.begaconnect.R.id as ActionIds

class ConnectionFailedDirections private constructor() {
    @Suppress("TYPE_MISMATCH_WARNING")
    private data class ToConnectionFailedHelpFragment(
        val errorType: ConnectionFailedErrorType
    ) : NavDirections {
        override val actionId: Int = ActionIds.TO_CONNECTION_FAILED_HELP

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested first, so a type implementing both is stored as Parcelable.
                // An enum is always Serializable and takes the second branch.
                if (Parcelable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
                    result.putParcelable("errorType", this.errorType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
                    result.putSerializable("errorType", this.errorType as Serializable)
                } else {
                    // This is thrown only when arguments is read, not when toConnectionFailedHelp
                    // creates the directions.
                    throw UnsupportedOperationException(ConnectionFailedErrorType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        @JvmStatic
	fun toConnectionFailedHelp(errorType: ConnectionFailedErrorType): NavDirections =
                ToConnectionFailedHelpFragment(errorType)
    }
}
