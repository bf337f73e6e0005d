package de.mimerix.begaconnectsdk.gatewayapi.domain.model

/**
 * A colour temperature in Kelvin, as the light-temperature request body.
 */
data class Temperature(
    val temperature: Int
)
