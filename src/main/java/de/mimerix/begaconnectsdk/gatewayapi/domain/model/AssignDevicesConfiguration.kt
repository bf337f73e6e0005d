/*
 * Holds a configuration's device list immutably; both helpers map the list, swap in a changed copy
 * of each matching light, and return a new configuration.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class AssignDevicesConfiguration(val id: String, val name: String? = null, val className: String? = null, val devices: List<LightShort> = emptyList()) :
    EntityModel {
    /**
     * Every entry with a matching id is updated, so duplicate ids all change; an unknown lightId
     * returns an equal copy.
     */
    fun withLightAssigned(lightId: String, isAssignedToScene: Boolean?): AssignDevicesConfiguration {
        val newList = this.devices.map {
            if (lightId == it.id) {
                it.withIsAssignedToScene(isAssignedToScene)
            } else {
                it
            }
        }
        return this.copy(devices = newList)
    }
    fun withLightUpdating(lightId: String, isUpdating: Boolean): AssignDevicesConfiguration {
        val newList = this.devices.map {
            if (lightId == it.id) {
                it.withIsUpdating(isUpdating)
            } else {
                it
            }
        }
        return this.copy(devices = newList)
    }
}
