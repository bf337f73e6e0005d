/*
 * Maps a Siren entity to an add-device wizard step. The variant is chosen by comparing the
 * entity's whole class list for equality with a setup route's names, and an entity that matches
 * none throws IllegalStateException.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AddDeviceWizard
import de.mimerix.begaconnectsdk.siren.model.Entity
import mappers.mapperFor

val addDeviceWizardMapper: (Entity) -> AddDeviceWizard = { entity ->
    when (entity.classes) {
        // Name and id go through toString, so a missing property becomes the text "null" rather
        // than null.
        SetupRoute.SETUP_DALI.names -> AddDeviceWizard.SetupDali(
            name = entity.properties?.get("name").toString(),
            id = entity.properties?.get("id").toString()
        )

        SetupRoute.GATEWAY_LIST.names -> {
            // Each child is mapped by the function mapperFor supplies for AddDeviceWizard, and a
            // null child list gives an empty list.
            val items = entity.entities?.map { mapperFor(AddDeviceWizard::class.java).invoke(it) } ?: emptyList()
            AddDeviceWizard.AddDeviceWizardList(items)
        }

        else -> error("This entity is not supported for adding devices: $entity")
    }
}
