/*
 * Reports whether Bluetooth or location services are switched on, to listeners that follow that
 * state over time. `StateMonitor` shares one broadcast receiver among all listeners of a monitor.
 * The first listener added registers it for the subclass's action, and the last one removed
 * unregisters it. Each broadcast re-reads the state through `isOn` and passes it to every
 * listener. Subclasses supply only the action and `isOn`, which asks the system service directly
 * and reads false when the service or adapter is missing.
 */
package monitor

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * Tells its listeners whether a device state is on: each listener hears the current state when it
 * is added, then every change, until it is removed.
 */
abstract class StateMonitor(private val context: Context, private val action: String) {
    private val listeners = mutableListOf<(Boolean) -> Unit>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = isOn()
            // Iterates over a copy, so a listener that adds or removes listeners during the call
            // does not disturb the loop.
            listeners.toList().forEach { it(state) }
        }
    }

    protected abstract fun isOn(): Boolean

    fun addListener(listener: (Boolean) -> Unit) {
        if (listeners.isEmpty()) {
            ContextCompat.registerReceiver(context, receiver, IntentFilter(action), ContextCompat.RECEIVER_EXPORTED)
        }
        listeners += listener
        listener(isOn())
    }

    fun removeListener(listener: (Boolean) -> Unit) {
        if (listeners.remove(listener) && listeners.isEmpty()) context.unregisterReceiver(receiver)
    }
}

/** Whether Bluetooth is on. */
class BluetoothMonitor(private val context: Context) : StateMonitor(context, BluetoothAdapter.ACTION_STATE_CHANGED) {
    fun isBluetoothEnabled() =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true

    override fun isOn() = isBluetoothEnabled()
}

/** Whether location services are on, which BLE scans need. */
class LocationMonitor(private val context: Context) : StateMonitor(context, LocationManager.PROVIDERS_CHANGED_ACTION) {
    fun isLocationEnabled() =
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.let(LocationManagerCompat::isLocationEnabled) == true

    override fun isOn() = isLocationEnabled()
}
