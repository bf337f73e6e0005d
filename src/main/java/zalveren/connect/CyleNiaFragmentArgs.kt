/*
 * Holds a destination's navigation arguments, a ZalveRenSystem and JoinableSystem entries, and
 * rebuilds them from a Bundle in fromBundle.
 */
package zalveren.connect

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnect.onboarding.presentation.zalveren.model.JoinableSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import java.io.Serializable

/**
 * Because joinableSystems is an Array, the generated equals and hashCode compare it by identity,
 * not by contents.
 */
data class CyleNiaFragmentArgs(
    val system: ZalveRenSystem,
    val joinableSystems: Array<JoinableSystem>
):NavArgs {

    @Suppress("CyclomaticComplexMethod", "MagicNumber")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CyleNiaFragmentArgs {
            // Set before any read so the bundle can unmarshal the app's Parcelable and
            // Serializable classes.
            bundle.classLoader = CyleNiaFragmentArgs::class.java.classLoader
            val system : ZalveRenSystem?
            if (bundle.containsKey("system")) {
                if (Parcelable::class.java.isAssignableFrom(ZalveRenSystem::class.java) ||
                        Serializable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
                    // Either storage form is read back with the untyped get and cast. A missing
                    // key or a stored null both throw IllegalArgumentException.
                    system = bundle.get("system") as ZalveRenSystem?
                } else {
                    throw UnsupportedOperationException(ZalveRenSystem::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
                }
                if (system == null) {
                    throw IllegalArgumentException("Argument \"system\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"system\" is missing and does" + " not have an android:defaultValue")
            }
            val joinableSystems : Array<JoinableSystem>?
            if (bundle.containsKey("joinableSystems")) {
                // getParcelableArray returns Parcelable[], so each element is cast and copied into
                // a typed array. A wrong element type throws ClassCastException, and a null array
                // throws IllegalArgumentException.
                joinableSystems = bundle.getParcelableArray("joinableSystems")?.map { it as JoinableSystem }?.toTypedArray()
                        ?: throw IllegalArgumentException("Argument \"joinableSystems\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"joinableSystems\" is missing" + " and does not have an android:defaultValue")
            }
            return CyleNiaFragmentArgs(system, joinableSystems)
        }
    }
}
