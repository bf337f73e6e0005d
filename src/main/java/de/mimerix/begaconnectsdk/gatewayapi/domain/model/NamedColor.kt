package de.mimerix.begaconnectsdk.gatewayapi.domain.model

/**
 * Defines a named light color.
 */
data class NamedColor(val id: String? = null,
                      val name: String?,
                      val red: Int?,
                      val green: Int?,
                      val blue: Int?,
                      val white: Int?) : EntityModel
