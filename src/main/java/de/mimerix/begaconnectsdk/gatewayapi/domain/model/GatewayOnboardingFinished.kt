/*
 * System id, system name and entrypoint, all required non-null strings.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class GatewayOnboardingFinished(
    val systemId: String,
    val systemName: String,
    val entrypoint: String
) : EntityModel
