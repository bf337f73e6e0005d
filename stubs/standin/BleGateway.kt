// Stand-in for a classic gateway's Bluetooth side (a device, which can't be had here), behind
// Robolectric's Bluetooth shadows: it advertises under its name to the running scans, offers the provisioning GATT
// service with its write and notify characteristics, and answers the frames the app writes. Each
// frame travels as numbered fragments (header with type and follow flag, two sequence bytes, up to
// 15 data bytes, CRC-16/CCITT); after the key negotiation (ECDH on secp256r1, the key being the
// SHA-256 of the shared secret and the pre-shared key) frames are AES/CTR encrypted from the
// sequence number of their first fragment. It answers the key negotiation (or refuses it with
// error code 4 when acceptsKey is false), acks the time (type 20), answers the account (type 12)
// with an ack, or with type 21 once the gateway is owned, the base URL request (15) with type 16,
// the Ethernet check (13) with type 14, the Wi-Fi scan (4) with type 5 (each network as its
// length, signal, password flag and name), the Wi-Fi credentials (6) with an ack (error 5 for an
// unknown network) and the connect order (8) with the status frames 9: connecting (4), then
// connected (8) or refused (10) by the network's password; what the app sent is kept in received.
// It is the same device as a gateway of the gateway stand-in given as its network: once it has
// joined the network (a Wi-Fi with the right password, or Ethernet plugged in), it answers there
// under its serial and name, and its base URL points there.
package standin

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.robolectric.Shadows.shadowOf

class BleGateway(
    private val context: Context,
    val name: String,
    private val preSharedKey: String,
    private val network: GatewayServer? = null,
    val serial: String = "SN100",
    private val address: String = "00:11:22:33:44:55",
) {
    /** A frame the app sent: its type and its decrypted data. */
    data class Received(val type: Int, val data: List<Byte>)

    val received = mutableListOf<Received>()
    var acceptsKey = true
    var owned = false
    var baseUrl = "http://127.0.0.1:${network?.port ?: 18084}/$serial"
    var ethernetPluggedIn = true

    /** The Wi-Fi networks the gateway sees: name, signal in dBm, and whether it needs a password. */
    var wifiNetworks = listOf(Triple("Home", -55, true), Triple("Guests", -80, false))
    var wifiPasswords = mapOf("Home" to "home-password")

    /** The Wi-Fi credentials the app gave last. */
    private var joining: Pair<String, String>? = null

    private val service = UUID.fromString("11110000-f792-457f-990a-fb300438c978")
    private val write = UUID.fromString("11110001-f792-457f-990a-fb300438c978")
    private val notify = UUID.fromString("11110002-f792-457f-990a-fb300438c978")
    private var key: ByteArray? = null
    private var readSequence = 0
    private var writeSequence = 0
    private val incoming = mutableListOf<List<Byte>>()
    private var incomingSequence = 0

    /**
     * Advertises every 200 ms, as a gateway in pairing mode does: the running scans see it, and it
     * answers the connections made to it.
     */
    fun advertise() {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> connect(gatt) }
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                val result = ScanResult(device, null, -50, System.nanoTime())
                shadowOf(adapter.bluetoothLeScanner).activeScans.mapNotNull { it.scanCallback() }
                    .forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
                handler.postDelayed(this, 200)
            }
        })
    }

    private fun connect(gatt: BluetoothGatt) {
        key = null
        readSequence = 0
        writeSequence = 0
        incoming.clear()
        val app = shadowOf(gatt).gattCallback
        val writeCharacteristic = BluetoothGattCharacteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val notifyCharacteristic = BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
            addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
        }
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(writeCharacteristic)
            addCharacteristic(notifyCharacteristic)
        })
        shadowOf(gatt).allowCharacteristicNotification(notifyCharacteristic)
        val send = { bytes: ByteArray -> app.onCharacteristicChanged(gatt, notifyCharacteristic, bytes) }
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(gatt, status, newState)
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(gatt, descriptor, status)
            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                val bytes = characteristic.value.toList()
                app.onCharacteristicWrite(gatt, characteristic, status)
                receive(bytes)?.let { (type, data) -> answer(type, data).forEach { (t, d) -> fragments(t, d).forEach(send) } }
            }
        })
        Handler(Looper.getMainLooper()).post { shadowOf(gatt).notifyConnection(address) }
    }

    /** A whole frame once its last fragment arrived, decrypted. */
    private fun receive(fragment: List<Byte>): Pair<Int, List<Byte>>? {
        val sequence = ((fragment[1].toInt() and 0xFF) shl 8) or (fragment[2].toInt() and 0xFF)
        check(sequence == readSequence) { "fragment $sequence, expected $readSequence" }
        check(crc(fragment.dropLast(2)) == fragment.takeLast(2)) { "checksum error" }
        if (incoming.isEmpty()) incomingSequence = sequence
        readSequence++
        incoming += fragment
        if (fragment[0].toInt() and 1 == 1) return null
        val type = (incoming.first()[0].toInt() and 0xFC) shr 2
        val data = incoming.flatMap { it.drop(3).dropLast(2) }
        incoming.clear()
        val plain = key?.let { cipher(Cipher.DECRYPT_MODE, it, data, incomingSequence) } ?: data
        received += Received(type, plain)
        return type to plain
    }

    private fun answer(type: Int, data: List<Byte>): List<Pair<Int, List<Byte>>> = when (type) {
        1 -> if (!acceptsKey) listOf(11 to listOf<Byte>(4)) else listOf(1 to negotiate(data))
        20 -> listOf(ack(20))
        12 -> listOf(if (owned) 21 to emptyList() else ack(12))
        15 -> listOf(16 to baseUrl.toByteArray().toList())
        13 -> {
            if (ethernetPluggedIn) joinNetwork()
            listOf(14 to listOf<Byte>(if (ethernetPluggedIn) 1 else 0))
        }
        6 -> {
            val ssidLength = data[0].toInt()
            joining = String(data.subList(1, 1 + ssidLength).toByteArray()) to
                String(data.subList(2 + ssidLength, 2 + ssidLength + data[1 + ssidLength].toInt()).toByteArray())
            if (wifiNetworks.any { it.first == joining?.first }) listOf(ack(6)) else listOf(11 to listOf<Byte>(5))
        }
        8 -> {
            val (ssid, password) = joining ?: ("" to "")
            val wifi = wifiNetworks.find { it.first == ssid }
            val joined = wifi != null && (!wifi.third || wifiPasswords[ssid] == password)
            if (joined) joinNetwork()
            listOf(9 to listOf<Byte>(4), 9 to listOf<Byte>(if (joined) 8 else 10))
        }
        4 -> listOf(5 to wifiNetworks.flatMap { (ssid, rssi, secured) ->
            val name = ssid.toByteArray().toList()
            listOf((name.size + 2).toByte(), rssi.toByte(), (if (secured) 1 else 0).toByte()) + name
        })
        else -> emptyList()
    }

    /** On the network, the gateway answers on the gateway stand-in under its serial and name. */
    private fun joinNetwork() {
        network?.systemNames?.putIfAbsent(serial, name)
        network?.onlineGateways?.add(serial)
    }

    private fun ack(type: Int) = 0 to listOf(type.toByte(), (incomingSequence shr 8).toByte(), incomingSequence.toByte())

    /** Derives the key from the app's public point and answers with the gateway's own. */
    private fun negotiate(data: List<Byte>): List<Byte> {
        val xLength = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
        val x = BigInteger(1, data.subList(2, 2 + xLength).toByteArray())
        val yLength = ((data[2 + xLength].toInt() and 0xFF) shl 8) or (data[3 + xLength].toInt() and 0xFF)
        val y = BigInteger(1, data.subList(4 + xLength, 4 + xLength + yLength).toByteArray())
        val generator = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }
        val own = generator.generateKeyPair()
        val params = (own.public as ECPublicKey).params
        val appKey = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(ECPoint(x, y), params))
        val secret = KeyAgreement.getInstance("ECDH").run { init(own.private); doPhase(appKey, true); generateSecret() }
        val point = (own.public as ECPublicKey).w
        val ownX = point.affineX.toByteArray().toList()
        val ownY = point.affineY.toByteArray().toList()
        val answer = listOf((ownX.size shr 8).toByte(), ownX.size.toByte()) + ownX + listOf((ownY.size shr 8).toByte(), ownY.size.toByte()) + ownY
        // The answer itself still travels in the clear; the frames after it are encrypted.
        pendingKey = MessageDigest.getInstance("SHA-256").digest(secret + preSharedKey.toByteArray())
        return answer
    }

    private var pendingKey: ByteArray? = null

    private fun fragments(type: Int, data: List<Byte>): List<ByteArray> {
        val first = writeSequence
        val payload = key?.let { cipher(Cipher.ENCRYPT_MODE, it, data, first) } ?: data
        if (pendingKey != null) { key = pendingKey; pendingKey = null }
        val chunks = if (payload.isEmpty()) listOf(emptyList()) else payload.chunked(15)
        return chunks.mapIndexed { index, chunk ->
            val header = (type shl 2) or (if (index < chunks.size - 1) 1 else 0)
            val body = listOf(header.toByte(), (writeSequence shr 8).toByte(), writeSequence.toByte()) + chunk
            writeSequence++
            (body + crc(body)).toByteArray()
        }
    }

    private fun cipher(mode: Int, key: ByteArray, data: List<Byte>, sequence: Int): List<Byte> =
        Cipher.getInstance("AES/CTR/NoPadding").run {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(ByteBuffer.allocate(16).putInt(12, sequence).array()))
            doFinal(data.toByteArray()).toList()
        }

    private fun crc(bytes: List<Byte>): List<Byte> {
        var crc = 0xFFFF
        for (byte in bytes) {
            crc = crc xor ((byte.toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
            crc = crc and 0xFFFF
        }
        return listOf((crc shr 8).toByte(), crc.toByte())
    }
}
