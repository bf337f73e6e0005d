/*
 * Wraps a list of NamedColor entries as a single EntityModel value.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class NamedColorsList(val colors: List<NamedColor>) : EntityModel
