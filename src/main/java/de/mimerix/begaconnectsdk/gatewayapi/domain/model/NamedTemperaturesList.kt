/*
 * Wraps a list of NamedTemperature entries as a single EntityModel value.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class NamedTemperaturesList(val temperatures: List<NamedTemperature>) : EntityModel
