/*
 * Wraps raw advertisement bytes as the library's advertisement data.
 */
package app.ble.gatt

import app.ble.api.AdvertisementData
import java.nio.ByteBuffer

class AdvertisementBuffer(override val buffer: ByteBuffer) : AdvertisementData
