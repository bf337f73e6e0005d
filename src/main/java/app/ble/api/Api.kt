package app.ble.api

import java.nio.ByteBuffer
import java.util.UUID

/** A device found by a BLE scan. */
interface BleDevice {
    val identifier: String
    val name: String?
    val rssi: Int
}

/** The raw bytes a device advertises, or a characteristic holds. */
interface AdvertisementData {
    val buffer: ByteBuffer
}

/** A characteristic of a connected device's service, with its latest value in [data]. */
interface BleCharacteristic {
    val identifier: UUID
    val data: AdvertisementData?
    val writable: Boolean
    val notifiable: Boolean
}

/** A service a connected device offers. */
class BleService(val identifier: UUID, val characteristics: List<BleCharacteristic>)

/** Why a scan can't run. */
enum class ScanError {
    FINE_LOCATION_PERMISSION_MISSING,
    COARSE_LOCATION_PERMISSION_MISSING,
    BLUETOOTH_DISABLED,
    GPS_DISABLED
}

/** Scans for BLE devices and connects to them. */
interface Scanner {
    fun connect(identifier: String, connection: (Result<DeviceConnection>) -> Unit)

    fun startScan(
        onFound: ((BleDevice) -> Unit)?,
        onLost: ((BleDevice) -> Unit)?,
        onUpdated: ((BleDevice) -> Unit)?,
        onError: ((ScanError) -> Unit)?,
        deviceServiceUUIDFilter: List<UUID> = emptyList(),
        scanMode: Int = android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY
    )

    fun stopScan()
}

/**
 * A GATT connection to a device, its services discovered; each request reports its outcome
 * through its callback, and [onCharacteristicChanged] gets each notified value.
 */
interface DeviceConnection {
    val services: List<BleService>?

    fun write(characteristic: UUID, data: ByteArray, done: (Result<Unit>) -> Unit)

    fun setCharacteristicNotification(characteristic: UUID, enable: Boolean, done: (Result<UUID>) -> Unit)

    fun onCharacteristicChanged(characteristic: UUID, callback: (BleCharacteristic) -> Unit)

    fun disconnect(done: (Result<Unit>) -> Unit)
}
