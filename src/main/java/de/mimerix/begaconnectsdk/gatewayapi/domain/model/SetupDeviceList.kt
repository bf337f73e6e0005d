/*
 * Wraps a nullable list of LightShort entries as an EntityModel.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class SetupDeviceList(
    val lightsShort: List<LightShort>?
) : EntityModel
