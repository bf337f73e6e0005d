/*
 * Declares the public-key and shared-secret operations an ECDH exchange must offer.
 */
package crypto.ecdh

interface KeyExchange {
    fun getPublicKeyX(): List<Byte>
    fun getPublicKeyY(): List<Byte>
    fun deriveSharedSecret(peripheralPublicKeyEncoded: List<Byte>, preSharedKey: String): ByteArray
}
