/*
 * Reads the required assignDevicesConfiguration navigation argument from a Bundle into a data
 * class. fromBundle checks in order that the key exists, that the declared type is Parcelable or
 * Serializable, and that the stored value is non-null, throwing at the first check that fails.
 */
package app.scenes2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import java.io.Serializable

data class SceneDetailsFragmentArgs(
    val assignDevicesConfiguration: AssignDevicesConfiguration
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object ArgsParser {
        @JvmStatic
        fun fromBundle(source: Bundle): SceneDetailsFragmentArgs {
            source.classLoader = SceneDetailsFragmentArgs::class.java.classLoader
            if (!source.containsKey("assignDevicesConfiguration")) {
                throw IllegalArgumentException("Required argument \"assignDevicesConfiguration\" is" +
                        " missing and does not have an android:defaultValue")
            }
            // The check is on the declared class, so it either fails for every bundle or passes
            // for every bundle.
            if (!Parcelable::class.java.isAssignableFrom(AssignDevicesConfiguration::class.java) &&
                !Serializable::class.java.isAssignableFrom(AssignDevicesConfiguration::class.java)) {
                throw UnsupportedOperationException("${AssignDevicesConfiguration::class.java.name}" +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Bundle.get returns whatever was stored under the key; a value of another type makes
            // this cast throw ClassCastException rather than an argument error.
            val assignDevicesConfiguration =
                source.get("assignDevicesConfiguration") as AssignDevicesConfiguration?
            if (assignDevicesConfiguration == null) {
                throw IllegalArgumentException("Argument \"assignDevicesConfiguration\" is marked as" +
                        " non-null but was passed a null value.")
            }
            val result = SceneDetailsFragmentArgs(assignDevicesConfiguration)
            return result
        }
    }


}
