/*
 * Details of one light. Only id and connectorName are non-null, address is an Int, and features
 * reuse the remote LightFeatures type.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures

data class LightDetail(
    val id: String,
    val name: String?,
    val model: String?,
    val serial: String?,
    val modelNumber: String?,
    val lightFeatures: LightFeatures?,
    val firmware: String?,
    val address: Int?,
    val reachable: Boolean?,
    val connectorName: String
) : EntityModel
