/*
 * Device event that carries an automation id, a provisioning-complete flag and a required,
 * non-null device state, which it passes to the base class.
 */
package app.event

import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState

data class AutomationUpdatePendingStateEvent(
    val automationId: String,
    val provisioningComplete: Boolean,
    override val deviceState: DeviceState,
) : DeviceEvent(deviceState)
