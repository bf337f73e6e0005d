/*
 * Starts and stops BLE scans and opens device connections. startScan checks permissions and the
 * Bluetooth and location states, then creates a ScanSession and keeps both it and the ScanCallback
 * it returns. stopScan needs that callback to stop the platform scan before closing the session.
 * Only one session exists at a time.
 */
package app.ble.gatt

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.content.Context
import android.content.pm.PackageManager
import app.ble.api.BleDevice
import app.ble.api.DeviceConnection
import app.ble.api.ScanError
import app.ble.api.Scanner
import app.ble.state.BluetoothLocationState
import monitor.BluetoothMonitor as BluetoothStateObserver
import monitor.LocationMonitor as LocationStateObserver
import java.util.UUID

class DefaultScanner(
    val context: Context,
    private val locationStateObserver: LocationStateObserver,
    private val bluetoothStateObserver: BluetoothStateObserver,
    private val versionChecker: AndroidVersionCheck
) : Scanner {

    /**
     * Resolved from the context on first use, then reused.
     */
    internal val bluetoothManager: BluetoothManager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    private var scanSession: ScanSession? = null
    private val stateCombiner = BluetoothLocationState(bluetoothStateObserver, locationStateObserver)
    private var scanCallback: ScanCallback? = null

    @SuppressLint("NewApi")
    private fun isPermissionGranted(permission: String): Boolean {
        // Before Marshmallow, permissions are granted at install time, so the runtime check is
        // skipped and the method returns true.
        return if (versionChecker.marshmallowOrLater) {
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * Every missing requirement is reported, not just the first. The method returns true when at
     * least one is missing, for example permission granted but Bluetooth and location both off
     * gives two onError calls and true.
     */
    private fun reportMissingRequirements(onError: (ScanError) -> Unit): Boolean {
        val errors = ArrayList<ScanError>()
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            errors.add(ScanError.FINE_LOCATION_PERMISSION_MISSING)
        }
        if (!isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            errors.add(ScanError.COARSE_LOCATION_PERMISSION_MISSING)
        }
        if (!bluetoothStateObserver.isBluetoothEnabled()) {
            errors.add(ScanError.BLUETOOTH_DISABLED)
        }
        if (!locationStateObserver.isLocationEnabled()) {
            errors.add(ScanError.GPS_DISABLED)
        }
        for (error in errors) {
            onError.invoke(error)
        }
        return errors.isNotEmpty()
    }

    override fun connect(
        identifier: String,
        connection: (Result<DeviceConnection>) -> Unit
    ) {
        // Connecting does not depend on any running scan.
        val bleConnection = BleConnection.create(this, identifier)
        bleConnection.connect(connection)
    }

    override fun startScan(
        onFound: ((BleDevice) -> Unit)?,
        onLost: ((BleDevice) -> Unit)?,
        onUpdated: ((BleDevice) -> Unit)?,
        onError: ((ScanError) -> Unit)?,
        deviceServiceUUIDFilter: List<UUID>,
        scanMode: Int
    ) {
        // A running session is stopped first, so starting a scan twice replaces the earlier one.
        if (scanSession != null) {
            stopScan()
        }
        // The checks run only when onError is given, so passing null starts the scan without
        // checking any requirement.
        if (onError != null && reportMissingRequirements(onError)) {
            return
        }
        val scanSession = ScanSession(
            bluetoothManager,
            onFound,
            onUpdated,
            onLost,
            deviceServiceUUIDFilter,
            scanMode
        )
        scanCallback = scanSession.start()
        this.scanSession = scanSession
    }

    override fun stopScan() {
        // Does nothing when no scan is running.
        val scanSession = scanSession ?: return
        val scanCallback = scanCallback
        if (scanCallback != null) {
            // If the adapter or LE scanner is unavailable, the platform stop is skipped but the
            // session is still closed and cleared.
            bluetoothManager.adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
        scanSession.close()
        this.scanSession = null
    }
}
