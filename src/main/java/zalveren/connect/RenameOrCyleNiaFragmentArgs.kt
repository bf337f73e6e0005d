/*
 * Rebuilds the RenameOrCyleNia screen's navigation arguments from a Bundle and checks that both
 * required entries are present and non-null. fromBundle reads "system" through the untyped
 * Bundle.get and casts it. It reads "joinableSystems" as a Parcelable array and casts its elements
 * one by one to JoinableSystem. A missing key or a null value throws IllegalArgumentException, so
 * no partial arguments are returned. The keys match those that RenameOrCyleNiaFragmentDirections
 * writes.
 */
package zalveren.connect

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnect.onboarding.presentation.zalveren.model.JoinableSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import java.io.Serializable

data class RenameOrCyleNiaFragmentArgs(
    val system: ZalveRenSystem,
    val joinableSystems: Array<JoinableSystem>
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RenameOrCyleNiaFragmentArgs {
            // Each branch below either assigns these locals or throws, so both are non-null at the
            // constructor call; setClassLoader lets the Bundle find this app's classes when it
            // unparcels them.
            var `system`: ZalveRenSystem?
            var joinableSystems: Array<JoinableSystem>?
            bundle.setClassLoader(RenameOrCyleNiaFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("system")) {
                // The check is on the class, not the value, so it throws
                // UnsupportedOperationException whenever ZalveRenSystem implements neither
                // interface, even if the key is present.
                if (Parcelable::class.java.isAssignableFrom(ZalveRenSystem::class.java) ||
                    Serializable::class.java.isAssignableFrom(ZalveRenSystem::class.java)
                ) {
                    // Bundle.get returns a value of any type, so a non-null value of another type
                    // makes this cast throw ClassCastException.
                    `system` = bundle.get("system") as ZalveRenSystem?
                    if (`system` == null) {
                        throw IllegalArgumentException("Argument \"system\" is marked as non-null but was " +
                                "passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ZalveRenSystem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"system\" is missing and does not have an " +
                        "android:defaultValue")
            }
            if (bundle.containsKey("joinableSystems")) {
                val __joinableSystems = bundle.getParcelableArray("joinableSystems")
                joinableSystems = if (__joinableSystems != null) {
                    // getParcelableArray returns Parcelable elements, so each one is cast
                    // separately, and an element that is not a JoinableSystem throws
                    // ClassCastException.
                    Array(__joinableSystems.size) { (__joinableSystems[it] as JoinableSystem) }
                } else {
                    null
                }
                // An empty array passes this check; only a null array is rejected.
                if (joinableSystems == null) {
                    throw IllegalArgumentException("Argument \"joinableSystems\" is marked as non-null but " +
                            "was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"joinableSystems\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return RenameOrCyleNiaFragmentArgs(system, joinableSystems)
        }
    }
}
