package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.LightUpdateEvent
import com.squareup.moshi.Json

/**
 * Event for temperature of a light gear
 *
 * @property value The temperature of the gear.
 * @property gearId The id of the gear.
 */
@Keep
data class GearTemperatureUpdateEvent(
    @Json(name = "kgc_id")
    override val kgcId: String,
    @Json(name = "triggered_at")
    override val triggeredAt: String,
    @Json(name = "value")
    override val value: Int,
    @Json(name = "gear_id")
    val gearId: String
) : GearEvent<Int>() {

    /**
     * Only temperature is set, with the raw value passed through unscaled. Level and on state are
     * left out, so this event carries only the temperature.
     */
    override fun toCommonEvent(): DeviceEvent =
        LightUpdateEvent(
            gearId = gearId,
            temperature = value,
        )
}
