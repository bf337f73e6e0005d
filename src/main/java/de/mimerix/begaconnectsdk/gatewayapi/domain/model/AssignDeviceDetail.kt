package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures

/**
 * Assign Devices related data classes
 * */

data class AssignDeviceDetail(
    val id: String?,
    val deviceName: String?,
    val modelNumber: String?,
    val lightFeatures: LightFeatures? = null,
) : EntityModel
