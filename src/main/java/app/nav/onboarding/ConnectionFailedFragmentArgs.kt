/*
 * Rebuilds the connection-failed screen's arguments from a Bundle. fromBundle requires the
 * "errorType" key and checks at runtime that ConnectionFailedErrorType is Parcelable or
 * Serializable. It then casts the stored value back and wraps it in the data class. A missing key
 * or a null value throws IllegalArgumentException, so no instance is ever built with a null
 * errorType.
 */
package app.nav.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import java.io.Serializable

data class ConnectionFailedFragmentArgs(
    val errorType: ConnectionFailedErrorType
) : NavArgs {
    companion object {
        @JvmStatic
	fun fromBundle(bundle: Bundle): ConnectionFailedFragmentArgs {
            // The class loader is set before any read so that the Bundle can unparcel classes
            // defined in the app.
            bundle.classLoader = ConnectionFailedFragmentArgs::class.java.classLoader
            val __errorType : ConnectionFailedErrorType?
            if (bundle.containsKey("errorType")) {
                if (Parcelable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
                    // bundle.get returns whatever was stored; a value of another type fails this
                    // cast with ClassCastException.
                    __errorType = bundle.get("errorType") as ConnectionFailedErrorType?
                } else {
                    throw UnsupportedOperationException(ConnectionFailedErrorType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but null, as after putSerializable("errorType", null), is
                // rejected here rather than reported as missing.
                if(__errorType == null) {
                    throw IllegalArgumentException("Argument \"errorType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"errorType\" is missing and does not have an android:defaultValue")
            }
            return ConnectionFailedFragmentArgs(__errorType)
        }
    }
}
