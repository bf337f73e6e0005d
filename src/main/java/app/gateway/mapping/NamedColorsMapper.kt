/*
 * Builds a named-colors list from every child entity of the given entity, or an empty list when it
 * has none.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColorsList
import de.mimerix.begaconnectsdk.siren.model.Entity

internal object NamedColorsMapper : (Entity) -> NamedColorsList {
    override fun invoke(entity: Entity) = NamedColorsList(
        entity.entities.orEmpty().map { parseNamedColor(it) }
    )
}
