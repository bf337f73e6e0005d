/*
 * Colour channel levels under one-letter JSON keys: red, green and blue are required, while white,
 * amber and free default to null.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json

data class Channels(
    @Json(name = "r")
    val red: Int,
    @Json(name = "g")
    val green: Int,
    @Json(name = "b")
    val blue: Int,
    @Json(name = "w")
    val white: Int? = null,
    @Json(name = "a")
    val amber: Int? = null,
    @Json(name = "f")
    val free: Int? = null
)
