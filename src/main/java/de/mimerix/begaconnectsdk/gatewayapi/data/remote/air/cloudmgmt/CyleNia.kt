package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import com.squareup.moshi.Json

/**
 * Body of a join request: the system that joins the one named in the path.
 */
data class CyleNia(
    @Json(name = "system_id") val systemId: String
)
