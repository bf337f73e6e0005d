/*
 * Pairs a characteristic UUID with a callback that receives its changes.
 */
package app.ble.gatt

import app.ble.api.BleCharacteristic
import java.util.UUID

internal data class CharacteristicChangeSubscriber(
    val uuid: UUID,
    val callback: (BleCharacteristic) -> Unit
)
