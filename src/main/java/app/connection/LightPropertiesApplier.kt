/*
 * Stores one LightProperties value and shows it through a given view's showLightProperties.
 */
package app.connection

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties

class LightPropertiesApplier(private val properties: LightProperties) {
    fun applyLightProperties(view: SystemView) = view.showLightProperties(properties)
}
