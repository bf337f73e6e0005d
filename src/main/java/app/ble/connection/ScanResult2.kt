/*
 * Snapshot of scanned devices. checkDeviceFound matches a name case-insensitively and passes the
 * result, plus the first device with that name or null, to interestedDeviceFound.
 */
package app.ble.connection

import app.ble.api.BleDevice

data class ScanResult2(
    private val deviceNames: List<String>,
    private val devices: List<BleDevice>,
    private val interestedDeviceFound: (Boolean, BleDevice?) -> Unit,
) {
    fun checkDeviceFound(name: String): Boolean =
        containsDeviceName(deviceNames, name)
            .also { found ->
                interestedDeviceFound(
                    found,
                    devices.firstOrNull { it.name.equals(name, ignoreCase = true) }
                )
            }
}
