package de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model

import com.squareup.moshi.Json

/**
 * Request body of the classic connector API.
 */
data class RenameConnector(
    @Json(name = "name") val name: String
)
