package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.UpdatePendingStateEvent
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import com.squareup.moshi.Json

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
    @Json(name = "kgc_id")
    override val kgcId: String,
    @Json(name = "triggered_at")
    override val triggeredAt: String,
    @Json(name = "value")
    override val value: String,
    @Json(name = "gear_id")
    val gearId: String
) : GearEvent<String>() {

    /**
     * The raw string value is handed to DeviceState.fromValue unchanged, so how an unknown or
     * empty value maps is decided there. The event is keyed by gearId rather than kgcId.
     */
    override fun toCommonEvent(): DeviceEvent = UpdatePendingStateEvent(
        gearId = gearId,
        deviceState = DeviceState.fromValue(value)
    )
}
