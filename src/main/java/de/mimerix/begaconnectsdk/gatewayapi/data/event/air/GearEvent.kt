/*
 * Sealed base for gateway gear events: each one carries kgc_id, triggered_at and a value typed by
 * T, and converts itself into a DeviceEvent.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import androidx.annotation.Keep
import app.event.DeviceEvent
import com.squareup.moshi.Json

@Keep
sealed class GearEvent<T> {
    @Json(name = "kgc_id")
    abstract val kgcId: String
    @Json(name = "triggered_at")
    abstract val triggeredAt: String
    @Json(name = "value")
    abstract val value: T
    abstract fun toCommonEvent(): DeviceEvent
}
