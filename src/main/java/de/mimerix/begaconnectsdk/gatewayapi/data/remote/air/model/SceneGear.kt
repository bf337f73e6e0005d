package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json

/**
 * Optional values per gear; _gear embeds full gear details, null unless supplied.
 */
data class SceneGear(
    @Json(name = "gear_id") val gearId: String,
    val level: Int? = null, // Optional level
    val temperature: Int? = null, // Optional temperature
    val color: RGB? = null, // Optional RGB color
    val channels: Channels? = null, // Optional channels
    @Json(name = "_gear") val gearDetails: Gear? = null // Optional gear details
)
