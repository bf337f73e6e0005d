/*
 * Builds NavDirections objects that carry domain models to other screens as Bundle arguments for
 * Jetpack Navigation. Callers use only the companion factory functions. Each private data class
 * behind them pairs a fixed ActionIds constant with an arguments getter that builds a new Bundle
 * every time it is read. For each argument, the getter stores the value with putParcelable if its
 * declared type is Parcelable, otherwise with putSerializable if it is Serializable, and otherwise
 * throws. The string keys used here must match the names the receiving destination reads.
 */
package app.connection

import android.os.Bundle
import android.os.Parcelable

import de.mimerix.begaconnect.uicomponents.colorlight.LightEditMode
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties

import androidx.navigation.NavDirections

import java.io.Serializable

class LightNavActions {
        companion object {
                /**
                 * Each factory returns the NavDirections interface rather than the private class,
                 * so callers see only actionId and arguments and can pass the result straight to a
                 * navigate call.
                 */
                fun actionToAutomationDetails(automationDetail: AutomationDetail): NavDirections {
                        return ActionAutomationDetails(automationDetail)
                }

                /**
                 * Both values go into the same Bundle under separate keys, lightProperties and
                 * editMode.
                 */
                fun actionToLightColorTemperature(
                    lightProperties: LightProperties,
                    editMode: LightEditMode
                ): NavDirections {
                        return ActionLightColorTemperature(lightProperties, editMode)
                }

                fun actionToRenreVexDevices(renreVexWithStatus: RenreVexWithStatus): NavDirections {
                        return ToRenreVexDevices(renreVexWithStatus)
                }

                fun actionToSceneDetails(assignDevicesConfiguration: AssignDevicesConfiguration): NavDirections {
                        return ToSceneDetailsFragment(assignDevicesConfiguration)
                }
        }

        /**
         * Because this is a data class, two directions built from equal automationDetail values
         * are equal and have the same hash code.
         */
        private data class ActionAutomationDetails(val automationDetail: AutomationDetail): NavDirections {

                override val actionId: Int
                        get() = ActionIds.AUTOMATION_DETAILS

                override val arguments: Bundle
                        get() {
                                // A new Bundle is created on every read, so changes a caller makes
                                // to the returned Bundle are not kept for the next read.
                                val result = Bundle()
                                // The check uses the declared class AutomationDetail, not the
                                // runtime object, so the same branch is taken for every instance.
                                // If the type implements both interfaces, Parcelable wins because
                                // it is tested first.
                                if (Parcelable::class.java.isAssignableFrom(AutomationDetail::class.java)) {
                                        result.putParcelable("automationDetail", this.automationDetail as Parcelable)
                                } else if (Serializable::class.java.isAssignableFrom(AutomationDetail::class.java)) {
                                        result.putSerializable("automationDetail", this.automationDetail as Serializable)
                                } else {
                                        // Building the direction never throws; the exception only
                                        // happens when arguments is read for a type that is
                                        // neither Parcelable nor Serializable.
                                        throw UnsupportedOperationException(AutomationDetail::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                                return result
                        }
        }

        private data class ActionLightColorTemperature(val lightProperties: LightProperties, val editMode: LightEditMode): NavDirections {

                override val actionId: Int
                        get() = ActionIds.LIGHT_COLOR_TEMPERATURE

                override val arguments: Bundle
                        get() {
                                val result = Bundle()
                                if (Parcelable::class.java.isAssignableFrom(LightProperties::class.java)) {
                                        result.putParcelable("lightProperties", this.lightProperties as Parcelable)
                                } else if (Serializable::class.java.isAssignableFrom(LightProperties::class.java)) {
                                        result.putSerializable("lightProperties", this.lightProperties as Serializable)
                                } else {
                                        throw UnsupportedOperationException(LightProperties::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                                // An enum LightEditMode fails the Parcelable check and passes the
                                // Serializable one, because every Java enum implements
                                // Serializable, so it is stored with putSerializable.
                                if (Parcelable::class.java.isAssignableFrom(LightEditMode::class.java)) {
                                        result.putParcelable("editMode", this.editMode as Parcelable)
                                } else if (Serializable::class.java.isAssignableFrom(LightEditMode::class.java)) {
                                        result.putSerializable("editMode", this.editMode as Serializable)
                                } else {
                                        // If this throws, the Bundle that already holds
                                        // lightProperties is discarded along with it, so the
                                        // caller never gets a partial set of arguments.
                                        throw UnsupportedOperationException(LightEditMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                                return result
                        }
        }

        /**
         * Same pattern with the key renreVexWithStatus.
         */
        private data class ToRenreVexDevices(val renreVexWithStatus: RenreVexWithStatus): NavDirections {

                /**
                 * The argument is sent under whatever action the navigation graph binds to
                 * ActionIds.ADD_DALI_DEVICES.
                 */
                override val actionId: Int
                        get() = ActionIds.ADD_DALI_DEVICES

                override val arguments: Bundle
                        get() {
                                val result = Bundle()
                                if (Parcelable::class.java.isAssignableFrom(RenreVexWithStatus::class.java)) {
                                        result.putParcelable("renreVexWithStatus", this.renreVexWithStatus as Parcelable)
                                } else if (Serializable::class.java.isAssignableFrom(RenreVexWithStatus::class.java)) {
                                        result.putSerializable("renreVexWithStatus", this.renreVexWithStatus as Serializable)
                                } else {
                                        throw UnsupportedOperationException(RenreVexWithStatus::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                                return result
                        }
        }

        /**
         * Sends assignDevicesConfiguration through the action bound to ActionIds.SCENE_DETAILS,
         * with the same Parcelable-first, then Serializable, then throw handling as the other
         * directions.
         */
        private data class ToSceneDetailsFragment(val assignDevicesConfiguration: AssignDevicesConfiguration): NavDirections {

                override val actionId: Int
                        get() = ActionIds.SCENE_DETAILS

                override val arguments: Bundle
                        get() {
                                val result = Bundle()
                                // The destination must read the value back under the key
                                // assignDevicesConfiguration and with the matching getter, because
                                // a Parcelable is stored differently from a Serializable.
                                if (Parcelable::class.java.isAssignableFrom(AssignDevicesConfiguration::class.java)) {
                                        result.putParcelable("assignDevicesConfiguration", this.assignDevicesConfiguration as Parcelable)
                                } else if (Serializable::class.java.isAssignableFrom(AssignDevicesConfiguration::class.java)) {
                                        result.putSerializable("assignDevicesConfiguration", this.assignDevicesConfiguration as Serializable)
                                } else {
                                        throw UnsupportedOperationException(AssignDevicesConfiguration::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                }
                                return result
                        }
        }
}
