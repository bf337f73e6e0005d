package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import com.squareup.moshi.Json

/**
 * The cloud backend's version, as shown in the settings.
 */
data class BackendInfo(
    @Json(name = "version") val version: String
)
