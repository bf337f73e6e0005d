/*
 * Immutable snapshot of everything the device-details screen draws; null fields hide their rows.
 */
package app.devicedetails

data class DeviceDetailsScreenState(
    val deviceName: String,
    val deviceIcon: Int,
    val connectorName: String?,
    val daliAddress: String?,
    val showRemoveButton: Boolean,
    val showConfirmRemoveDeviceDialog: Boolean,
)
