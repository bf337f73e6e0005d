/*
 * Reply to acceptInvite, carrying the system name from JSON key system_name.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import com.squareup.moshi.Json

data class AcceptInvite(@Json(name = "system_name") val systemName: String)
