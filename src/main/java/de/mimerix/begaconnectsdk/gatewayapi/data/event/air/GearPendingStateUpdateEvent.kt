package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.GearUpdatePendingStateEvent
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import g8.g_2

/**
 * Represents an event when a gear's pending state is updated.
 *
 * @property kgcId The id of the kgc.
 * @property triggeredAt The timestamp of when it was triggered.
 * @property value The pending state value of the gear.
 * @property gearId The id of the gear.
 */
@Keep
data class GearPendingStateUpdateEvent(
    @g_2(name = "kgc_id")
    override val kgcId: String,
    @g_2(name = "triggered_at")
    override val triggeredAt: String,
    @g_2(name = "value")
    override val value: String,
    @g_2(name = "gear_id")
    val gearId: String
) : GearEvent<String>() {

    /**
     * The raw string value is handed to DeviceState.fromValue unchanged, so how an unknown or
     * empty value maps is decided there. The event is keyed by gearId rather than kgcId.
     */
    override fun toCommonEvent(): DeviceEvent = GearUpdatePendingStateEvent(
        id = gearId,
        pendingState = DeviceState.fromValue(value)
    )
}
