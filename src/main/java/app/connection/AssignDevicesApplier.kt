/*
 * Holds one AssignDevicesConfiguration and later passes it to a given view's showAssignDevices.
 */
package app.connection

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration

class AssignDevicesApplier(private val configuration: AssignDevicesConfiguration) {
    fun applyAssignConfiguration(view: SystemView) = view.showAssignDevices(configuration)
}
