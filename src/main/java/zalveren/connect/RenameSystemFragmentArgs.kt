/*
 * Carries the ZalveRenSystem argument for the rename screen as NavArgs. fromBundle rebuilds it
 * from a Bundle under the key "system". It fails fast when that key is absent, when the type
 * cannot be stored in a bundle, or when the stored value is null. equals, hashCode and toString
 * all defer to that single value.
 */
package zalveren.connect

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import java.io.Serializable

class RenameSystemFragmentArgs(
    val system: ZalveRenSystem
) : NavArgs {

    override fun toString(): String {
        return "RenameSystemFragmentArgs(system=$system)"
    }

    override fun hashCode(): Int {
        return system.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RenameSystemFragmentArgs) return false
        if (system != other.system) return false
        return true
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RenameSystemFragmentArgs {
            // Set before reading the bundle so the parcelled ZalveRenSystem is unmarshalled
            // with this app's class loader rather than the framework's.
            bundle.classLoader = RenameSystemFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("system")) {
                throw IllegalArgumentException("Required argument \"system\" is missing and does not have an android:defaultValue")
            }
            // Runtime check that ZalveRenSystem can travel in a Bundle, made before any value is
            // read.
            if (!Parcelable::class.java.isAssignableFrom(ZalveRenSystem::class.java) &&
                !Serializable::class.java.isAssignableFrom(ZalveRenSystem::class.java)
            ) {
                throw UnsupportedOperationException("${ZalveRenSystem::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but mapped to null passes the containsKey check above, so the
            // cast to a nullable type is followed by this separate null check.
            val system = bundle.get("system") as ZalveRenSystem?
                ?: throw IllegalArgumentException("Argument \"system\" is marked as non-null but was passed a null value.")
            return RenameSystemFragmentArgs(system)
        }
    }
}
