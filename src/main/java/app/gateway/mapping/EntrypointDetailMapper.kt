/*
 * Maps a gateway entry-point entity to EntrypointDetail by reading connector and system
 * identifiers as optional strings, where any missing or non-string property gives null.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntrypointDetail
import de.mimerix.begaconnectsdk.siren.model.Entity

val entrypointDetailMapper: (Entity) -> EntrypointDetail = { entity ->
    val id = entity.properties?.get("connector_id") as? String
    val name = entity.properties?.get("connector_name") as? String
    val connectorVersion = entity.extractVersion()
    val systemId = entity.properties?.get("system_id") as? String
    val systemName = entity.properties?.get("system_name") as? String
    EntrypointDetail(
        connectorId = id,
        connectorName = name,
        connectorVersion = connectorVersion,
        systemId = systemId,
        systemName = systemName
    )
}

/**
 * connector_version is preferred, and connector_build is used when the version is absent or not a
 * string; the result is null when neither is a string.
 */
private fun Entity.extractVersion() : String? =
    (properties?.get("connector_version") as? String)
        ?: (properties?.get("connector_build") as? String)
