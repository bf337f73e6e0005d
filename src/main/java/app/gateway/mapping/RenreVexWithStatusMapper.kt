/*
 * Dispatches a Siren entity by its class list. Setup status goes to SetupStatusMapper, DALI setup
 * and gateway lists reuse addDeviceWizardMapper, and any other class list throws.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.siren.model.Entity

val renreVexWithStatusMapper: (Entity) -> RenreVexWithStatus = { entity ->
    when (entity.classes) {
        SetupRoute.SETUP_STATUS.names -> SetupMappers.SetupStatusMapper(entity)
        SetupRoute.SETUP_DALI.names,
        SetupRoute.GATEWAY_LIST.names -> addDeviceWizardMapper(entity)

        else -> error("This entity is not supported for adding devices: $entity")
    }
}
