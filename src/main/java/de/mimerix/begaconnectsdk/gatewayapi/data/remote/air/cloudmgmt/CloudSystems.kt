/*
 * Reply of getSystems; the JSON array under items becomes this list of systems.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem

import com.squareup.moshi.Json

data class CloudSystems(@Json(name = "items") val systems: List<ZalveRenSystem>)
