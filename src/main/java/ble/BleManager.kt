/*
 * Wraps the lookup of the Bluetooth adapter, and adapter stays null until initialize is called.
 */
package ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * Holds the device's Bluetooth adapter for the gateway provisioning.
 */
class BleManager(private val context: Context) {

    var adapter: BluetoothAdapter? = null
        private set

    /**
     * The safe cast leaves adapter null when the system returns no BluetoothManager, so callers
     * must check it.
     */
    fun initialize() {
        adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    }

    /** The error code a failed frame is answered with before the gateway is disconnected. */
    data class SendErrorParams(val errorCode: Int)
}
