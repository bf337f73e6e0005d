/*
 * Converts entities that carry both the scene and short classes into SceneShort values, and
 * exposes the scenes overview mapper.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SceneShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ScenesOverview
import de.mimerix.begaconnectsdk.siren.model.Entity

internal val scenesOverviewMapper: (Entity) -> ScenesOverview
    get() = ScenesOverviewMapper

internal fun List<Entity>.extractSceneShorts(): List<SceneShort> = collectSceneShorts(this)

/**
 * A missing or null id becomes an empty string, but a present non-String id or name throws on the
 * hard cast.
 */
private fun toSceneShort(entity: Entity): SceneShort {
    val properties = entity.properties
    return SceneShort(
        id = properties?.get("id") as String? ?: "",
        name = properties?.get("name") as String?
    )
}

private fun collectSceneShorts(entities: List<Entity>): List<SceneShort> =
    entities
        .filter { it.classes?.containsAll(listOf("scene", "short")) == true }
        .map(::toSceneShort)
