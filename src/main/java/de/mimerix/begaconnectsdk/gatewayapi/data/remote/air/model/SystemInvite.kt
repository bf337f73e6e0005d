/*
 * Holds a system name and a nullable invite secret, read from snake_case JSON keys through Moshi's
 * @Json names.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json

import java.io.Serializable

data class SystemInvite(
    @Json(name = "system_name") val systemName: String,
    @Json(name = "invite_secret") val secret: String?
) : Serializable
