/*
 * Pairs a gear id with a required, non-null device state.
 */
package app.event

import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState

data class UpdatePendingStateEvent(
    val gearId: String,
    override val deviceState: DeviceState,
) : DeviceEvent(deviceState)
