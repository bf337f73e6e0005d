/*
 * Groups ZalveRen connectors under one system id with a shared name, timezone and location. It is
 * Serializable, so every connector it holds must serialize too.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

import com.squareup.moshi.Json
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import java.io.Serializable

data class ZalveRenSystem(
    val id: String,
    val name: String?,
    val timezone: String?,
    val connectors: List<ZalveRen>,
    val location: GeolocationDetails?,
    @Json(name = "can_join_systems")
    val canJoinSystems: Boolean?,
    @Json(name = "product_type")
    val productType: ProductType,
) : Serializable
