/*
 * Wraps a nullable list of LightShort entries, and equality treats a null list as different from
 * an empty one.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class LightList(
    val lightsShort: List<LightShort>?
) : EntityModel
