/*
 * Exposes the setup device list mapper singleton as a function value.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupDeviceList
import de.mimerix.begaconnectsdk.siren.model.Entity

internal val setupDeviceListMapper: (Entity) -> SetupDeviceList
    get() = SetupDeviceListMapper
