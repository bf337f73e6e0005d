/*
 * Collects scene summaries two levels down: each child of the entity is treated as a group, and
 * matching grandchildren are flattened into one list in order.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ScenesOverview
import de.mimerix.begaconnectsdk.siren.model.Entity

internal object ScenesOverviewMapper : (Entity) -> ScenesOverview {
    override fun invoke(entity: Entity) = ScenesOverview(
        buildList {
            entity.entities.orEmpty().forEach { lighttypeEntity ->
                addAll(lighttypeEntity.entities.orEmpty().extractSceneShorts())
            }
        }
    )
}
