/*
 * Pairs a message type with its bytes; `toString` formats each byte via `ByteUtils.format`.
 */
package model

import bytes.ByteUtils

/** One message of the BLE provisioning protocol: its type and its (decrypted) data. */
data class Frame(val type: Int, val data: List<Byte>) {
    override fun toString() = "Frame(type=$type, data=${data.map { ByteUtils.format(it) }})"
}
