/*
 * Models one gear record; @Json maps snake_case keys like model_number to camelCase properties.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import com.squareup.moshi.Json

/**
 * Only temperature, color and channels default to null; every other property must be supplied when
 * constructing.
 */
data class Gear(
    val id: String,
    val name: String,
    val level: Int,
    val features: LightFeatures,
    val temperature: Int? = null, // Optional temperature
    val color: RGB? = null, // Optional RGB color
    val channels: Channels? = null, // Optional channels
    val model: String,
    @Json(name = "model_number") val modelNumber: String,
    @Json(name = "serial_number") val serialNumber: String,
    @Json(name = "pending_state") val pendingState: DeviceState,
    val reachable: Boolean,
    val address: Int,
    val connector: Connector
)
