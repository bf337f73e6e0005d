/*
 * Disconnects the connected gateway held in BleState as a suspending use case, turning the
 * gateway's callback-based disconnect into a coroutine result with suspendCancellableCoroutine. On
 * success or failure of the disconnect, resetState clears the session state, the sequence counters
 * and the encryption flag before the result is returned. If no gateway is stored, it returns
 * Failure at once and leaves the state as it is.
 */
package app.ble.connection

import app.callbacks.UseCase
import app.gateway2.LogConfig
import crypto.AesCipher
import frame.ReadSequenceStore
import frame.WriteSequenceStore
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import ble.BleState

class DisconnectGateway(
    private val bleState: BleState,
    private val writeSequence: WriteSequenceStore,
    private val readSequence: ReadSequenceStore,
    private val aes: AesCipher
) : UseCase<Result<Throwable, Unit>, DisconnectGateway.DisconnectParams> {
    /**
     * Carries no data; it exists only to fill the UseCase parameter type.
     */
    class DisconnectParams

    /**
     * A missing gateway is reported as a returned Failure, not a thrown exception, unlike
     * DiscoverCharacteristicsUseCase, which throws in that case.
     */
    override suspend fun execute(params: DisconnectParams): Result<Throwable, Unit> {
        // Get the gateway from session state
        val gateway = bleState.getGateway() ?: return Failure(IllegalStateException("no connected gateway found"))

        // Disconnect from the gateway
        return suspendCancellableCoroutine { continuation ->
            gateway.disconnect { result ->
                // Reset state on success and on failure
                resetState()

                // exceptionOrNull is null only for a successful result, so a null here resumes
                // with Success.
                val error = result.exceptionOrNull()
                if (error == null) {
                    LogConfig.debug(DisconnectLogTag.tag, "Disconnected from gateway")
                    continuation.resume(Success(Unit))
                } else {
                    LogConfig.error(DisconnectLogTag.tag, "Disconnecting from gateway error: $error")
                    continuation.resume(Failure(error))
                }
            }
        }
    }

    // resets the session state, the sequence counters and the encryption flag
    private fun resetState() {
        bleState.reset()
        bleState.setGateway(null)

        // These are the same values EstablishSecureConnection.resetState sets before connecting,
        // so both use cases leave the counters, buffer and flag in one starting state.
        writeSequence.sequence = 0
        writeSequence.buffer = null
        readSequence.sequence = 0

        aes.isEnabled = false
    }
}
