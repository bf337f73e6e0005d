package frame

import app.ble.api.BleService
import app.ble.api.DeviceConnection
import app.ble.connection.DisconnectGateway
import app.callbacks.UseCase
import ble.BleState
import crypto.AesCipher
import java.util.UUID
import kotlinx.coroutines.runBlocking
import model.Frame
import net.grandcentrix.blewifiprov.provisioning.data.model.local.ChecksumErrorException
import net.grandcentrix.blewifiprov.provisioning.data.model.local.WrongSequenceNumberException
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import provisioning.ble.validateAck

class FragmentTest {

    private fun bytes(vararg values: Int) = values.map { it.toByte() }

    @Test
    fun crc16IsCcittWithStartValueFfffAndKeepsSixteenBits() {
        // CRC-16/CCITT-FALSE check value of "123456789"
        assertEquals(bytes(0x29, 0xB1), "123456789".toByteArray().toList().crc16())
        assertNotEquals(bytes(0x01, 0x02, 0x03).crc16(), bytes(0x01, 0x02, 0x04).crc16())
    }

    /** A connection that keeps what is written to it. */
    private class Written : DeviceConnection {
        val fragments = mutableListOf<List<Byte>>()
        override val services: List<BleService>? = null
        override fun write(characteristic: UUID, data: ByteArray, done: (kotlin.Result<Unit>) -> Unit) {
            fragments += data.toList()
            done(kotlin.Result.success(Unit))
        }
        override fun setCharacteristicNotification(characteristic: UUID, enable: Boolean, done: (kotlin.Result<UUID>) -> Unit) = Unit
        override fun onCharacteristicChanged(characteristic: UUID, callback: (app.ble.api.BleCharacteristic) -> Unit) = Unit
        override fun disconnect(done: (kotlin.Result<Unit>) -> Unit) = Unit
    }

    private val noDisconnect = object : UseCase<Result<Throwable, Unit>, DisconnectGateway.DisconnectParams> {
        override suspend fun execute(params: DisconnectGateway.DisconnectParams): Either<Throwable, Unit> = Success(Unit)
    }

    private fun decode(fragments: List<List<Byte>>, aes: AesCipher = AesCipher()): Result<Throwable, Frame> = runBlocking {
        val state = BleState()
        val channel = state.openNotificationChannel()
        fragments.forEach { channel.trySend(it) }
        DefaultFrameDecoder(state, ReadSequenceStore(), aes).waitForNotificationData()
    }

    @Test
    fun framesTravelAsNumberedChecksummedFragmentsOfFifteenBytesAndOnlyWholeOnesArriveBack() = runBlocking {
        val connection = Written()
        val state = BleState().apply { setGateway(connection); setWriteCharacteristic(UUID.randomUUID()) }
        val data = (1..31).map { it.toByte() }
        val aes = AesCipher().apply { setKey(ByteArray(32) { it.toByte() }); isEnabled = true }
        DefaultFrameEncoder(state, WriteSequenceStore(), aes, noDisconnect).write(Frame(20, data))

        val fragments = connection.fragments
        assertEquals(listOf(20, 20, 6), fragments.map { it.size })
        assertEquals(bytes(20 shl 2 or 1, 20 shl 2 or 1, 20 shl 2), fragments.map { it[0] })
        assertEquals(listOf(0, 1, 2), fragments.map { it[2].toInt() })
        assertNotEquals(data.take(15), fragments[0].subList(3, 18))
        assertEquals(Success(Frame(20, data)), decode(fragments, aes))

        val tampered = fragments.toMutableList().apply { this[1] = this[1].toMutableList().apply { this[5] = (this[5] + 1).toByte() } }
        assertTrue((decode(tampered) as Failure).value is ChecksumErrorException)
        assertTrue((decode(fragments.drop(1)) as Failure).value is WrongSequenceNumberException)
    }

    @Test
    fun anAckMustNameTheTypeOfTheLastFrameWritten() {
        val store = WriteSequenceStore(sequence = 12).apply { setType(20) }
        assertEquals(Success(Unit), validateAck(Frame(0, bytes(20, 0, 11)), store))
        assertTrue(validateAck(Frame(0, bytes(12, 0, 11)), store) is Failure)
        assertTrue(validateAck(Frame(16, bytes(20, 0, 11)), store) is Failure)
    }
}
