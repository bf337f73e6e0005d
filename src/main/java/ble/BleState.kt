/*
 * Keeps the mutable pieces of the BLE session between scanning, connecting and the frame protocol.
 * Callers set the device, then the connection and the discovered characteristic UUIDs, and open a
 * channel for notifications. After that, writeFragment sends one fragment per call to the write
 * characteristic. reset drops the characteristics and ends the channel, and disconnect also drops
 * the connection, but the device survives both.
 */
package ble

import app.ble.api.BleDevice
import app.ble.api.DeviceConnection
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.suspendCancellableCoroutine
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success

/**
 * The BLE session with the gateway: the device the scan found, the connection to it, its write
 * and notify characteristics, and the channel of the notifications it sends, a fragment each.
 */
class BleState {
    /**
     * Unlimited capacity means sending a notification never suspends or drops it, and receivers
     * drain the notifications in arrival order.
     */
    var notificationChannel: Channel<List<Byte>>? = null
        private set
    private var device: BleDevice? = null
    private var gateway: DeviceConnection? = null
    private var writeCharacteristic: UUID? = null
    private var notifyCharacteristic: UUID? = null

    fun getDevice() = device

    fun setDevice(device: BleDevice?) {
        this.device = device
    }

    fun getGateway() = gateway

    fun setGateway(connection: DeviceConnection?) {
        gateway = connection
    }

    fun setWriteCharacteristic(identifier: UUID?) {
        writeCharacteristic = identifier
    }

    fun getNotificationCharacteristic() = notifyCharacteristic

    fun setNotifyCharacteristic(identifier: UUID?) {
        notifyCharacteristic = identifier
    }

    /** A new channel for the notifications of the connection that is being set up. */
    fun openNotificationChannel(): Channel<List<Byte>> =
        Channel<List<Byte>>(Channel.UNLIMITED).also { notificationChannel = it }

    /** Forgets the characteristics and closes the notification channel; the device and connection are cleared by their setters. */
    fun reset() {
        // Closing lets a receiver still take what is buffered, and then its loop over the channel
        // ends.
        notificationChannel?.close()
        notificationChannel = null
        writeCharacteristic = null
        notifyCharacteristic = null
    }

    fun disconnect() {
        // The disconnect callback is ignored, so the fields are cleared at once rather than when
        // the callback fires.
        gateway?.disconnect { }
        gateway = null
        reset()
    }

    suspend fun writeFragment(fragment: List<Byte>): Result<Throwable, Unit> {
        // Without a connection or a write characteristic, the write fails at once and the
        // IllegalStateException is returned as the failure value, not thrown.
        val connection = gateway ?: return Failure(IllegalStateException("no connected gateway found"))
        val characteristic = writeCharacteristic ?: return Failure(IllegalStateException("no write characteristic discovered"))
        // Suspends until the connection's write callback fires, then turns its outcome into the
        // returned Result. Cancelling the caller stops the wait, but nothing here calls off the
        // write itself.
        return suspendCancellableCoroutine { continuation ->
            connection.write(characteristic, fragment.toByteArray()) { result ->
                continuation.resume(result.fold({ Success(Unit) }, { Failure(it) }))
            }
        }
    }
}
