/*
 * Connector and system ids, names and connector version, any of which may be null.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class EntrypointDetail(
    val connectorId: String?,
    val connectorName: String?,
    val connectorVersion: String?,
    val systemId: String?,
    val systemName: String?

) : EntityModel
