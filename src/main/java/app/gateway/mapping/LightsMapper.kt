/*
 * Builds a SystemDetail from a Siren entity's name property and from each sub-entity whose rel
 * list contains the light rel, mapped with toLightShort.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import de.mimerix.begaconnectsdk.siren.model.Entity

object LightsMapper {
    val SystemDetailMapper: (Entity) -> SystemDetail = { entity ->
        SystemDetail(
            name = entity.properties?.get("name") as? String,
            lights = toLights(entity)
        )
    }

    /**
     * Gives null, not an empty list, when the entity has no sub-entities.
     */
    private fun toLights(entity: Entity): List<LightShort>? =
        entity.entities?.filter { e ->
            e.rel?.contains("de.mimerix.begaconnect://rels/light") == true
        }
            ?.map { it.toLightShort() }
}
