/*
 * Holds the UUIDs of the gateway's service and of its write and notify characteristics, which
 * discovery matches against.
 */
package app.ble.connection

import java.util.UUID

object BleUuids {
    /**
     * The string form of DiscoverCharacteristicsUseCase's class, used by that use case as its log
     * tag.
     */
    val tag: String = DiscoverCharacteristicsUseCase::class.java.toString()

    val serviceUuid: UUID = UUID.fromString("11110000-f792-457f-990a-fb300438c978")
    val writeUuid: UUID = UUID.fromString("11110001-f792-457f-990a-fb300438c978")
    val notifyUuid: UUID = UUID.fromString("11110002-f792-457f-990a-fb300438c978")
}
