package de.mimerix.begaconnectsdk.begaid.data.source.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Token response sent by the server.
 */
@JsonClass(generateAdapter = true)
data class ClientTokenResponse(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "token_type") val tokenType: String,
    @Json(name = "expires_in") val expiresIn: Long,
    @Json(name = "refresh_token") val refreshToken: String
)
