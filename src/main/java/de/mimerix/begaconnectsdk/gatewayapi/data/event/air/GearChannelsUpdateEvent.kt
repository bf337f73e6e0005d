/*
 * Gateway event that carries one gear's channel levels under "value". toCommonEvent maps it to a
 * LightUpdateEvent keyed by gearId, leaves the four parameters after it null, and forwards red,
 * green, blue and white from the channels.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import app.event.LightUpdateEvent
import com.squareup.moshi.Json
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Channels

@Keep
data class GearChannelsUpdateEvent(
    @Json(name = "kgc_id")
    override val kgcId: String,
    @Json(name = "triggered_at")
    override val triggeredAt: String,
    @Json(name = "value")
    override val value: Channels,
    @Json(name = "gear_id")
    val gearId: String,
) : GearEvent<Channels>() {
    override fun toCommonEvent(): DeviceEvent = LightUpdateEvent(gearId, null, null, null, null,
        value.red, value.green, value.blue, value.white)
}
