/*
 * Turns a GATT characteristic's property bit mask into boolean capability flags, alongside its
 * UUID and optional value data.
 */
package app.ble.gatt

import android.bluetooth.BluetoothGattCharacteristic
import app.ble.api.AdvertisementData
import app.ble.api.BleCharacteristic
import java.util.UUID

class DefaultCharacteristic(
    override val identifier: UUID,
    properties: Int,
    override val data: AdvertisementData?
) : BleCharacteristic {

    override val writable: Boolean
    override val notifiable: Boolean
    private val readable: Boolean
    val writeWithoutResponse: Boolean
    private val indicatable: Boolean

    /**
     * Each flag tests its own bit: infix and binds tighter than ==, so each line reads PROPERTY_X
     * == (properties and PROPERTY_X). For example, properties 0x0A (READ 0x02 plus WRITE 0x08)
     * makes readable and writable true and notifiable false.
     */
    init {
        readable = BluetoothGattCharacteristic.PROPERTY_READ == properties and
                BluetoothGattCharacteristic.PROPERTY_READ
        writeWithoutResponse = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE == properties and
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        // Writable is also true when only write-without-response is set, so properties 0x04 alone
        // still yields writable true.
        writable = BluetoothGattCharacteristic.PROPERTY_WRITE == properties and
                BluetoothGattCharacteristic.PROPERTY_WRITE || writeWithoutResponse
        notifiable = BluetoothGattCharacteristic.PROPERTY_NOTIFY == properties and
                BluetoothGattCharacteristic.PROPERTY_NOTIFY
        indicatable = BluetoothGattCharacteristic.PROPERTY_INDICATE == properties and
                BluetoothGattCharacteristic.PROPERTY_INDICATE
    }
}
