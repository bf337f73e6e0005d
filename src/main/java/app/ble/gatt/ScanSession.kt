package app.ble.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.ParcelUuid
import app.ble.api.BleDevice
import java.util.UUID

/**
 * One BLE scan: a device is reported found the first time it is seen, updated when it is seen
 * again, and lost when the scan reports its match lost. Callbacks stop once the session is closed.
 */
internal class ScanSession(
    private val bluetoothManager: BluetoothManager,
    private val onFound: ((BleDevice) -> Unit)?,
    private val onUpdated: ((BleDevice) -> Unit)?,
    private val onLost: ((BleDevice) -> Unit)?,
    private val deviceServiceUUIDFilter: List<UUID>,
    private val scanMode: Int
) {
    private val seen = mutableSetOf<DefaultDevice>()
    private var closed = false

    @SuppressLint("MissingPermission")
    fun start(): ScanCallback? {
        val scanner = bluetoothManager.adapter?.bluetoothLeScanner ?: return null
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                if (closed) return
                val device = DefaultDevice.fromScanResult(result)
                when {
                    callbackType == ScanSettings.CALLBACK_TYPE_MATCH_LOST -> if (seen.remove(device)) onLost?.invoke(device)
                    seen.add(device) -> onFound?.invoke(device)
                    else -> onUpdated?.invoke(device)
                }
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>) {
                results.forEach { onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it) }
            }
        }
        val filters = deviceServiceUUIDFilter.map { ScanFilter.Builder().setServiceUuid(ParcelUuid(it)).build() }
        scanner.startScan(filters, ScanSettings.Builder().setScanMode(scanMode).build(), callback)
        return callback
    }

    fun close() {
        closed = true
        seen.clear()
    }
}
