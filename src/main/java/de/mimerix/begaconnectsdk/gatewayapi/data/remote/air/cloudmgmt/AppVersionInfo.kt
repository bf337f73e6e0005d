/*
 * Android version reply: the minimum supported and latest version strings, read from snake_case
 * keys.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import com.squareup.moshi.Json

data class AppVersionInfo(
    @Json(name = "minimum_supported_version") val minSupportedVersion: String,
    @Json(name = "latest_version") val latestVersion: String
)
