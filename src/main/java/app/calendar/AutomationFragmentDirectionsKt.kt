/*
 * Builds navigation actions that carry either an automation detail or a device-assignment
 * configuration to another destination. Each companion factory wraps its argument in a private
 * data class implementing NavDirections. That class takes its action id from ActionIds and creates
 * a new Bundle on every read of arguments. The Bundle stores the value under a fixed key, as
 * Parcelable or Serializable depending on what the declared class implements.
 */
package app.calendar

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import java.io.Serializable
import app.connection.ActionIds

class AutomationFragmentDirections {
    companion object {
        fun actionAutomationDetails(automationDetail: AutomationDetail): NavDirections =
            ActionAutomationDetails(automationDetail)

        fun toSceneDetailsFragment(assignDevicesConfiguration: AssignDevicesConfiguration): NavDirections =
            ToSceneDetailsFragment(assignDevicesConfiguration)
    }

    private data class ActionAutomationDetails(
        private val automationDetail: AutomationDetail
    ) : NavDirections {
        override val actionId: Int
            get() = ActionIds.AUTOMATION_DETAILS
        override val arguments: Bundle
            get() = Bundle().also {
                // Parcelable is checked first, so a type implementing both interfaces is stored as
                // Parcelable; the receiving destination must read the key "automationDetail".
                if (Parcelable::class.java.isAssignableFrom(AutomationDetail::class.java)) {
                    it.putParcelable("automationDetail", automationDetail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AutomationDetail::class.java)) {
                    it.putSerializable("automationDetail", automationDetail as Serializable)
                } else {
                    // This is thrown each time arguments is read, not when the action is created
                    // by the factory.
                    throw UnsupportedOperationException(AutomationDetail::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
    }

    private data class ToSceneDetailsFragment(
        private val assignDevicesConfiguration: AssignDevicesConfiguration
    ) : NavDirections {
        override val actionId: Int
            get() = ActionIds.SCENE_DETAILS
        override val arguments: Bundle
            get() = Bundle().also {
                // The same order applies here, and the receiving side must read the key
                // "assignDevicesConfiguration".
                if (Parcelable::class.java.isAssignableFrom(AssignDevicesConfiguration::class.java)) {
                    it.putParcelable("assignDevicesConfiguration", 
                    assignDevicesConfiguration as Parcelable)
                } else if (Serializable::class.java
                        .isAssignableFrom(AssignDevicesConfiguration::class.java)) {
                    it.putSerializable("assignDevicesConfiguration", 
                    assignDevicesConfiguration as Serializable)
                } else {
                    throw UnsupportedOperationException(
                    AssignDevicesConfiguration::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
    }
}
