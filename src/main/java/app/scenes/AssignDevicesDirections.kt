/*
 * Builds the navigation action that carries an AssignDevicesConfiguration to the scene details
 * screen. toSceneDetails wraps the configuration in a private NavDirections data class whose
 * action id is ActionIds.SCENE_DETAILS. Each read of its arguments getter creates a new Bundle
 * holding the configuration under "assignDevicesConfiguration". Whether it is stored as Parcelable
 * or Serializable is decided by a reflective check on the class. The receiving side must read that
 * exact key.
 */
package app.scenes

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import java.io.Serializable
import app.connection.ActionIds

class AssignDevicesDirections private constructor() {
    @Suppress("TYPE_MISMATCH_WARNING")
    private data class ToFragmentSceneDetailsFragment(
        val assignDevicesConfiguration: AssignDevicesConfiguration
    ) : NavDirections {
        /**
         * The id comes from app.connection.ActionIds, not from generated resource ids, so it must
         * match the action declared for this destination.
         */
        override val actionId: Int = ActionIds.SCENE_DETAILS

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried before Serializable, so a class implementing both is always
                // parcelled.
                if (Parcelable::class.java.isAssignableFrom(AssignDevicesConfiguration::class.java)) {
                    result.putParcelable("assignDevicesConfiguration", this.assignDevicesConfiguration as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AssignDevicesConfiguration::class.java)) {
                    result.putSerializable("assignDevicesConfiguration", this.assignDevicesConfiguration as Serializable)
                } else {
                    // The failure surfaces when the navigator reads arguments, not at
                    // construction.
                    throw UnsupportedOperationException(AssignDevicesConfiguration::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        @JvmStatic
	fun toSceneDetails(assignDevicesConfiguration: AssignDevicesConfiguration): NavDirections =
                ToFragmentSceneDetailsFragment(assignDevicesConfiguration)
    }
}
