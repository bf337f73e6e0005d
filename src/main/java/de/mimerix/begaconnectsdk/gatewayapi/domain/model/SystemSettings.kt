/*
 * Plain holder of a system's settings, where only the connector list is non-nullable.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class SystemSettings(
    val id: String?,
    val name: String?,
    val timezone: String?,
    val location: GeolocationDetails?,
    val connectors: List<ConnectorShort>
)
