/*
 * Builds a setup device list by passing the entity's children to toLightShorts; if there are no
 * children, the list is empty.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupDeviceList
import de.mimerix.begaconnectsdk.siren.model.Entity

internal object SetupDeviceListMapper : (Entity) -> SetupDeviceList {
    override fun invoke(entity: Entity) = SetupDeviceList(
        entity.entities?.toLightShorts() ?: emptyList()
    )
}
