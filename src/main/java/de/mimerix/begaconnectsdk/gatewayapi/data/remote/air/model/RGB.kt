/*
 * Color whose JSON keys r, g and b map to red, green and blue.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json

data class RGB(
    @Json(name = "r") val red: Int,
    @Json(name = "g") val green: Int,
    @Json(name = "b") val blue: Int
)
