/*
 * Device id and non-null on state, plus a nullable model number and LightFeatures from the remote
 * layer.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures

data class FoundDevice(
    val id: String,
    val on: Boolean,
    val modelNumber: String?,
    val features: LightFeatures?
) : EntityModel
