package de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model

import com.squareup.moshi.Json

/**
 * Request body of the classic connector API.
 */
data class LightToScene(
    @Json(name = "light_id") val lightId: String
)
