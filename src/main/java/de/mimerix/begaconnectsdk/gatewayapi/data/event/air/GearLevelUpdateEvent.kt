package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.LightUpdateEvent
import com.squareup.moshi.Json

/**
 * Event representing a level change of a gear device.
 *
 * @property value The level of the gear, ranging from 0 to 254, where 0 means the device is off.
 * @property gearId The id of the gear.
 */
@Keep
data class GearLevelUpdateEvent(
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
     * Integer division truncates toward zero, so the percentage rounds down: a value of 127 gives
     * 12700 / 254 = 50, and 1 gives 0 even though the device counts as on.
     */
    override fun toCommonEvent(): DeviceEvent {
        // Convert level to percentage, map value from 0-254 to 0-100
        val levelInPercentage = (value * 100) / 254

        // Value of 0 means device is off, while non-zero values represent on states
        val isOn = value != 0

        // Only the level percentage and on state are set here, so a level change carries no
        // temperature.
        return LightUpdateEvent(
            gearId = gearId,
            on = isOn,
            brightness = levelInPercentage
        )
    }
}
