/*
 * Exposes the onboarding-finished mapper singleton as a function value, and each read returns that
 * same object.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import de.mimerix.begaconnectsdk.siren.model.Entity

internal val gatewayOnboardingFinishedMapper: (Entity) -> GatewayOnboardingFinished
    get() = GatewayOnboardingFinishedMapper
