package de.mimerix.begaconnectsdk.gatewayapi.domain.model

/**
 * Defines the values of a light.
 */
data class LightValues(val on: Boolean? = null,
                       val brightness: Int? = null,
                       val red: Int? = null,
                       val green: Int? = null,
                       val blue: Int? = null,
                       val white: Int? = null,
                       val temperature: Int? = null) : EntityModel
