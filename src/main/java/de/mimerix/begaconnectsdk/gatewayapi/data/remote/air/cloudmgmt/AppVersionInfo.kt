package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import g8.g_2

/**
 * Both versions arrive as strings; comparing them is left to the caller.
 */
data class AppVersionInfo(
    @g_2(name = "minimum_supported_version") val minSupportedVersion: String,
    @g_2(name = "latest_version") val latestVersion: String
)
