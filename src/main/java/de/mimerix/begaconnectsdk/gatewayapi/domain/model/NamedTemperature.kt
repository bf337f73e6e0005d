/*
 * Pairs an optional id and name with a nullable integer temperature.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class NamedTemperature(val id: String? = null, val name: String?, val temperature: Int?) : EntityModel
