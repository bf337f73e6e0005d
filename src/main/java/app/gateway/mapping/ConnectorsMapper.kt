/*
 * Turns a Siren entity into SystemSettings. The id and name come from its properties, and the two
 * positional arguments are passed as null. The connector list comes from sub-entities whose
 * classes include both "connector" and "short", each parsed into a ConnectorShort.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ConnectorShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemSettings
import de.mimerix.begaconnectsdk.siren.model.Entity

object ConnectorsMapper {
    val SystemSettingsMapper: (Entity) -> SystemSettings = { entity ->
        SystemSettings(
            id = entity.properties?.get("id") as? String,
            name = entity.properties?.get("name") as? String,
            null,
            null,
            connectors = toConnectors(entity) ?: emptyList()
        )
    }

    /**
     * Returns null when the entity has no sub-entities, and SystemSettingsMapper replaces that
     * with an empty list. An entity classed only ["connector"] is skipped.
     */
    private fun toConnectors(entity: Entity): List<ConnectorShort>? =
        entity.entities?.filter { e ->
            e.classes?.containsAll(listOf("connector", "short")) == true
        }
            ?.map { parseConnectorShort(it) }

    private fun parseConnectorShort(entity: Entity): ConnectorShort {
        // The id and name casts are hard casts, so a non-String value throws ClassCastException,
        // while a missing value gives an empty id or name.
        return ConnectorShort(
            id = entity.properties?.get("id") as String? ?: "",
            name = entity.properties?.get("name") as String? ?: "",
            serial = entity.properties?.get("serial") as String?,
            version = parseVersion(entity),
            reachable = entity.properties?.get("reachable") as Boolean?
        )
    }

    /**
     * The "build" property is used only when "version" is absent or not a String.
     */
    private fun parseVersion(entity: Entity): String? {
        return entity.properties?.get("version") as? String ?: entity.properties?.get("build") as? String
    }
}
