/*
 * Runs a key exchange with the gateway. It writes a frame holding this side's public key, waits
 * for the gateway's reply, derives a shared secret from the reply data and the pre-shared key, and
 * installs that secret as the AES key. A failed write or reply skips the derivation, and a key
 * negotiation error frame also triggers a disconnect.
 */
package app.ble.connection

import bytes.ShortEncoder
import errorhandling.FrameDecoder
import model.Frame
import frame.FrameEncoder
import crypto.ecdh.KeyExchange as DiffieHellman
import crypto.AesCipher
import net.grandcentrix.blewifiprov.error.domain.model.ConnectionAbortedException
import net.grandcentrix.blewifiprov.error.domain.model.ErrorFrameReceivedException
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import app.callbacks.UseCase
import app.gateway2.LogConfig

private val TAG = NegotiateSecurityUseCase::class.java.name

public class NegotiateSecurityUseCase(
    private val frameEncoder: FrameEncoder,
    private val frameDecoder: FrameDecoder,
    private val diffieHellman: DiffieHellman,
    private val aes: AesCipher,
    private val disconnectFromGateway: UseCase<Result<Throwable, Unit>, DisconnectGateway.DisconnectParams>,
) : UseCase<Result<Throwable, Unit>, NegotiateSecurityUseCase.Params> {

    override suspend fun execute(params: Params): Result<Throwable, Unit> {
        // Exceptions thrown by deriveSharedSecret or setKey are not caught here; they propagate
        // out of execute instead of becoming a Failure.
        return when (val response = writeRequest().readResponse()) {
            is Success -> enableEncryption(processSuccess(response.value, params))
            is Failure -> processFailure(response.value)
        }
    }

    data class Params(val preSharedKey: String)

    private suspend fun writeRequest(): Result<Throwable, Unit> {
        /**
         * Each coordinate is preceded by its size as encoded by ShortEncoder. For a 32-byte X, the
         * payload holds encode(32) and then the 32 bytes, followed by the same layout for Y.
         */
        val payload =
            ShortEncoder.encode(diffieHellman.getPublicKeyX().size) + diffieHellman.getPublicKeyX() +
                    ShortEncoder.encode(diffieHellman.getPublicKeyY().size) + diffieHellman.getPublicKeyY()
        return frameEncoder.write(Frame(1, payload))
    }

    /**
     * A failed write skips waiting for a reply and passes its cause on as a Frame-typed Failure.
     */
    private suspend fun Result<Throwable, Unit>.readResponse(): Result<Throwable, Frame> =
        when (this) {
            is Failure -> Failure(value)
            is Success -> frameDecoder.waitForNotificationDataOrError()
        }

    private fun processSuccess(frame: Frame, params: Params): ByteArray {
        LogConfig.debug(TAG, "Negotiate security success")
        return diffieHellman.deriveSharedSecret(frame.data, params.preSharedKey)
    }

    private fun enableEncryption(key: ByteArray): Result<Throwable, Unit> {
        aes.setKey(key)
        return Success(Unit)
    }

    /**
     * A key negotiation error frame (code 4) from the gateway disconnects and aborts the connection.
     */
    private suspend fun processFailure(cause: Throwable): Result<Throwable, Unit> {
        if (cause is ErrorFrameReceivedException && cause.errorCode == 4.toByte()) {
            // The disconnect result is ignored, and the aborted failure is returned either way.
            // Any other cause is passed on unchanged.
            disconnectFromGateway.execute(DisconnectGateway.DisconnectParams())
            return Failure(ConnectionAbortedException("Received key negotiation error from gateway, disconnecting"))
        }
        return Failure(cause)
    }
}
