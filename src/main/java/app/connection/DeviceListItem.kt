/*
 * Sealed model for device list rows, whose DeviceItem subtype holds one device's id, title,
 * reachability, optional level, model number, features and on state, plus its update flag.
 */
package app.connection

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures

sealed class DeviceListItem {
    data class DeviceItem(
        val id: String,
        val title: String,
        val isReachable: Boolean,
        val level: Int?,
        val modelNumber: String?,
        val features: LightFeatures?,
        val on: Boolean?,
        val isUpdating: Boolean
    ) : DeviceListItem()
}
