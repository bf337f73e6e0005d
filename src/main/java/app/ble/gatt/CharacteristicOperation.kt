/*
 * Models single GATT requests, each holding the BluetoothGatt it runs on and a callback for its
 * typed result. execute only starts the request on the platform and returns whether it was
 * accepted; the callback is stored but not invoked here, so whoever handles the asynchronous GATT
 * response must call it. Being sealed, the set of request kinds is fixed to the three nested
 * classes, which lets handlers match on them exhaustively.
 */
package app.ble.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import app.ble.api.BleCharacteristic
import java.util.UUID
import net.grandcentrix.blutuf.core.api.NotifyDisableFailedException
import net.grandcentrix.blutuf.core.api.NotifyEnableFailedException

internal sealed class CharacteristicOperation<T>(
    val gatt: BluetoothGatt,
    val callback: (Result<T>) -> Unit
) {
    abstract fun execute(): Boolean

    class CharacteristicRead internal constructor(
        gatt: BluetoothGatt,
        private var characteristic: BluetoothGattCharacteristic,
        callback: (Result<BleCharacteristic>) -> Unit
    ) : CharacteristicOperation<BleCharacteristic>(
        gatt,
        callback
    ) {

        override fun execute(): Boolean {
            // Returns false when the platform refuses to start the read; the value itself arrives
            // later through the GATT callback.
            return gatt.readCharacteristic(characteristic)
        }
    }

    class CharacteristicWrite internal constructor(
        gatt: BluetoothGatt, private val characteristic: BluetoothGattCharacteristic,
        private val data: ByteArray,
        callback: (Result<BleCharacteristic>) -> Unit
    ) : CharacteristicOperation<BleCharacteristic>(gatt, callback) {

        override fun execute(): Boolean {
            // The payload is stored on the characteristic first, because writeCharacteristic sends
            // the characteristic's current value.
            characteristic.setValue(data)
            return gatt.writeCharacteristic(characteristic)
        }
    }

    class NotifyDescriptorWrite internal constructor(
        gatt: BluetoothGatt, private val isEnabled: Boolean,
        private val descriptor: BluetoothGattDescriptor, callback: (Result<UUID>) -> Unit
    ) : CharacteristicOperation<UUID>(gatt, callback) {

        override fun execute(): Boolean {
            // Sends whatever value the descriptor already holds; nothing in this class sets that
            // value.
            return gatt.writeDescriptor(descriptor)
        }

        /**
         * Chooses the failure type from isEnabled, so a failed enable and a failed disable report
         * different exceptions.
         */
        fun getNotifyFailure(): Throwable {
            return if (isEnabled) {
                NotifyEnableFailedException()
            } else {
                NotifyDisableFailedException()
            }
        }
    }
}
