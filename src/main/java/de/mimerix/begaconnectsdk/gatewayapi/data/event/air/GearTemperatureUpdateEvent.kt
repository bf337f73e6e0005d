package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.LightUpdateEvent
import g8.g_2

/**
 * Event for temperature of a light gear
 *
 * @property value The temperature of the gear.
 * @property gearId The id of the gear.
 */
@Keep
data class GearTemperatureUpdateEvent(
    @g_2(name = "kgc_id")
    override val kgcId: String,
    @g_2(name = "triggered_at")
    override val triggeredAt: String,
    @g_2(name = "value")
    override val value: Int,
    @g_2(name = "gear_id")
    val gearId: String
) : GearEvent<Int>() {

    /**
     * Only temperature is set, with the raw value passed through unscaled. Level and on state are
     * left out, so this event carries only the temperature.
     */
    override fun toCommonEvent(): DeviceEvent =
        LightUpdateEvent(
            id = gearId,
            temperature = value,
        )
}
