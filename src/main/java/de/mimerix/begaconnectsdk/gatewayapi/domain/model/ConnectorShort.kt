/*
 * Connector summary. serial and iccid default to null, so callers may leave them out.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class ConnectorShort(
    val id: String,
    val name: String?,
    val serial: String? = null,
    val iccid: String? = null,
    val version: String?,
    val reachable: Boolean?
) : EntityModel
