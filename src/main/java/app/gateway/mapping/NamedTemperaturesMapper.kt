/*
 * Builds a named-temperatures list from every child entity of the given entity, in order; if there
 * are no children, the list is empty.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperaturesList
import de.mimerix.begaconnectsdk.siren.model.Entity

internal object NamedTemperaturesMapper : (Entity) -> NamedTemperaturesList {

    override fun invoke(entity: Entity) = NamedTemperaturesList(
        entity.entities.orEmpty().map { parseNamedTemperature(it) }
    )
}
