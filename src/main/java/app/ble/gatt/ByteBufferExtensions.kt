/*
 * Converts a nullable byte array to a ByteBuffer, empty when null.
 */
package app.ble.gatt

import java.nio.ByteBuffer

fun ByteArray?.toByteBuffer(): ByteBuffer =
    if (this == null) ByteBuffer.wrap(ByteArray(0)) else ByteBuffer.wrap(this)
