/*
 * Gateway event that carries an RGB colour for one gear. Like the channels event, toCommonEvent
 * builds a LightUpdateEvent with the four leading parameters null, but it passes only red, green
 * and blue and leaves white null.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.LightUpdateEvent
import com.squareup.moshi.Json
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.RGB

@Keep
data class GearColorUpdateEvent(
    @Json(name = "kgc_id")
    override val kgcId: String,
    @Json(name = "triggered_at")
    override val triggeredAt: String,
    @Json(name = "value")
    override val value: RGB,
    @Json(name = "gear_id")
    val gearId: String,
) : GearEvent<RGB>() {
    override fun toCommonEvent(): DeviceEvent = LightUpdateEvent(gearId, null, null, null, null,
        value.red, value.green, value.blue, null)
}
