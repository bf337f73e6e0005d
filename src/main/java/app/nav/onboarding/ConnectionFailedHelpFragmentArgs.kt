/*
 * Reads the help screen's arguments back from the Bundle built by
 * ConnectionFailedDirections.toConnectionFailedHelp. It expects the same "errorType" key. The type
 * must again be Parcelable or Serializable, checked reflectively on its class. Any valid stored
 * value is cast to ConnectionFailedErrorType and wrapped in the data class. A missing key, a null
 * value or an unsupported type throws, so callers get either a complete object or an exception.
 */
package app.nav.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import java.io.Serializable

data class ConnectionFailedHelpFragmentArgs(
    val errorType: ConnectionFailedErrorType
) : NavArgs {
    companion object {
        @JvmStatic
	fun fromBundle(bundle: Bundle): ConnectionFailedHelpFragmentArgs {
            // The class loader is set before reading, or custom Parcelable values may not be found
            // while unparcelling.
            bundle.classLoader = ConnectionFailedHelpFragmentArgs::class.java.classLoader
            val __errorType : ConnectionFailedErrorType?
            if (bundle.containsKey("errorType")) {
                if (Parcelable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
                    // The stored object is cast back unchecked by key alone; whatever the sender
                    // put under "errorType" must actually be this type.
                    __errorType = bundle.get("errorType") as ConnectionFailedErrorType?
                } else {
                    throw UnsupportedOperationException(ConnectionFailedErrorType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This separates a present-but-null entry from a missing key, which is handled by
                // the else branch below.
                if(__errorType == null) {
                    throw IllegalArgumentException("Argument \"errorType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"errorType\" is missing and does not have an android:defaultValue")
            }
            return ConnectionFailedHelpFragmentArgs(__errorType)
        }
    }
}
