/*
 * Describes a discovered BLE device, built from a scan result. Equality and hashing use only the
 * identifier.
 */
package app.ble.gatt

import android.bluetooth.le.ScanResult
import app.ble.api.AdvertisementData
import app.ble.api.BleDevice

data class DefaultDevice(
    override val identifier: String,
    override val name: String?,
    override val rssi: Int,
    val advertisementData: AdvertisementData
) : BleDevice {

    // Devices are equal when they share the same identifier
    override fun equals(other: Any?): Boolean {
        // Name, RSSI and advertisement data are ignored, so two scan results from the same address
        // match even when their signal strength differs.
        return identifier == (other as? DefaultDevice)?.identifier
    }

    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    companion object {
        fun fromScanResult(scanResult: ScanResult): DefaultDevice {
            // The identifier is the device's Bluetooth address. A missing scan record becomes an
            // empty buffer, but a null device throws.
            return DefaultDevice(
                identifier = scanResult.device!!.address,
                name = scanResult.device!!.name,
                rssi = scanResult.rssi,
                advertisementData = AdvertisementBuffer(
                    scanResult.scanRecord?.bytes.toByteBuffer()
                )
            )
        }
    }
}
