/*
 * Holds one secp256r1 key pair, made when the object is built and kept for its lifetime, and uses
 * it for an ECDH exchange with a peer. The public point's X and Y are handed out as separate byte
 * lists. deriveSharedSecret parses the peer's point from length-prefixed coordinates via
 * toEcPoint, rebuilds it as a public key on the same curve, runs the key agreement, and hashes the
 * raw secret with a pre-shared string using SHA-256.
 */
package crypto.ecdh

import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.util.LinkedList
import java.util.Queue

import javax.crypto.KeyAgreement

class EcdhKeyExchange: KeyExchange {
    private val keyPair: KeyPair

    init {
        val keyPairGenerator = KeyPairGenerator.getInstance("EC")
        val parameterSpec = ECGenParameterSpec("secp256r1")
        keyPairGenerator.initialize(parameterSpec)
        this.keyPair = keyPairGenerator.generateKeyPair()
    }

    /**
     * Removes up to size elements from the head of the queue, in order; asking for more than
     * remain returns all of them and leaves the queue empty.
     */
    private fun <T> Queue<T>.slice(size: Int): List<T> {
        require(size >= 0) { "Element count to be removed $size is less than zero." }
        return if (size >= count()) {
            val elements = toList()
            clear()
            elements
        } else {
            (0 until size).mapNotNull { this.poll() }
        }
    }

    private fun Queue<Byte>.sliceMap(size: Int): BigInteger {
        // The length prefix is read as a signed big-endian number, then that many bytes follow;
        // for bytes 00 02 AB CD this reads a length of 2, then AB CD, giving 43981.
        val uint = BigInteger(slice(size).toByteArray()).toInt()
        val bytes = listOf<Byte>(0) + slice(uint)

        return BigInteger(bytes.toByteArray())
    }

    // Each coordinate is a 2-byte length followed by that many bytes of the value,
    // prefixed with a zero byte so it is read as a positive number.
    private fun toEcPoint(frameData: List<Byte>): ECPoint {
        val dataQueue = LinkedList(frameData)
        return ECPoint(
            dataQueue.sliceMap(2),
            dataQueue.sliceMap(2)
        )
    }

    override fun getPublicKeyX(): List<Byte> {
        // BigInteger.toByteArray gives the minimal two's-complement form, so the length varies and
        // a leading zero byte appears when the top bit is set.
        return (this.keyPair.public as ECPublicKey).w.affineX.toByteArray().toList()
    }

    override fun getPublicKeyY(): List<Byte> {
        return (this.keyPair.public as ECPublicKey).w.affineY.toByteArray().toList()
    }

    override fun deriveSharedSecret(peripheralPublicKeyEncoded: List<Byte>, preSharedKey: String): ByteArray {
        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(keyPair.private)

        val peripheralPublic = toEcPoint(peripheralPublicKeyEncoded)

        val params = AlgorithmParameters.getInstance("EC")
            .apply { init(ECGenParameterSpec("secp256r1")) }
            .getParameterSpec(ECParameterSpec::class.java)
        val keySpec = ECPublicKeySpec(peripheralPublic, params)
        val keyFactory = KeyFactory.getInstance("EC")
        keyAgreement.doPhase(keyFactory.generatePublic(keySpec), true)

        val secret = keyAgreement.generateSecret()
        return MessageDigest.getInstance("SHA-256").run {
            update(secret + preSharedKey.toByteArray())
            digest()
        }
    }
}
