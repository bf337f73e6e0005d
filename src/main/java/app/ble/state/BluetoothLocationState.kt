package app.ble.state

import monitor.BluetoothMonitor
import monitor.LocationMonitor

/** Both states a scan depends on. */
class BluetoothLocationState(
    val bluetoothStateObserver: BluetoothMonitor,
    val locationStateObserver: LocationMonitor
)
