/*
 * Builds the gateway onboarding-finished result from an entity's properties, reading system id,
 * name and entrypoint; each one that is missing or not a String becomes an empty string.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import de.mimerix.begaconnectsdk.siren.model.Entity

internal object GatewayOnboardingFinishedMapper : (Entity) -> GatewayOnboardingFinished {

    override fun invoke(entity: Entity): GatewayOnboardingFinished {
        val properties = entity.properties
        return GatewayOnboardingFinished(
            systemId = properties?.get("system_id") as? String ?: "",
            systemName = properties?.get("system_name") as? String ?: "",
            entrypoint = properties?.get("system_entrypoint") as? String ?: "",
        )
    }
}
