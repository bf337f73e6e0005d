/*
 * Keeps a current Requirements snapshot of Bluetooth and location permissions and whether each
 * service is switched on. The two monitors report on/off changes through listeners; each callback
 * rebuilds the snapshot, taking the changed flag from the callback, rechecking both permissions,
 * and keeping the other flag from the previous snapshot. refresh rebuilds with both switch flags
 * kept, so it only picks up permission changes. close must be called to unregister both listeners.
 */
package device.requirements

import android.content.Context
import monitor.BluetoothMonitor
import monitor.LocationMonitor
import util.hasBluetoothConnectPermission
import util.hasBluetoothScanPermission
import util.hasCoarseLocationPermission
import util.hasFineLocationPermission

class DeviceRequirementsMonitor(
    private val context: Context
) : RequirementsObserver {
    private val bluetoothMonitor = BluetoothMonitor(context)
    private val bluetoothStateListener: (Boolean) -> Unit = {
        updateRequirements(bluetoothEnabled = it)
    }
    private val locationMonitor = LocationMonitor(context)
    private val locationStateListener: (Boolean) -> Unit = {
        updateRequirements(locationEnabled = it)
    }
    /**
     * Starts with every flag false, so switch states stay false until the matching monitor
     * reports.
     */
    override var requirements: Requirements =
        Requirements(
            false,
            false,
            false,
            false
        )

    init {
        // Listeners are registered only after the initial requirements are set
        bluetoothMonitor.addListener(bluetoothStateListener)
        locationMonitor.addListener(locationStateListener)
    }

    /**
     * A null argument means "keep the value from the current snapshot".
     */
    private fun updateRequirements(
        bluetoothEnabled: Boolean? = null,
        locationEnabled: Boolean? = null
    ) {
        // For example, if Bluetooth was reported on and a location callback passes true, the
        // result keeps Bluetooth on and sets location on; Bluetooth permission needs both scan and
        // connect, location permission needs both fine and coarse.
        requirements = Requirements(
            hasBluetoothScanPermission(context) &&
                    hasBluetoothConnectPermission(context),
            bluetoothEnabled ?: requirements.isBluetoothEnabled,
            (hasFineLocationPermission(context) &&
                    hasCoarseLocationPermission(context)),
            locationEnabled ?: requirements.isLocationEnabled
        )
    }

    override fun close() {
        bluetoothMonitor.removeListener(bluetoothStateListener)
        locationMonitor.removeListener(locationStateListener)
    }

    override fun refresh() {
        updateRequirements()
    }
}
