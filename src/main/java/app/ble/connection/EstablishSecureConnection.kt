package app.ble.connection

import app.callbacks.UseCase
import app.gateway2.LogConfig
import app.ble.api.Scanner
import crypto.AesCipher
import frame.ReadSequenceStore
import frame.WriteSequenceStore
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import ble.BleState

/** Establish a connection with the scanned gateway */
class EstablishSecureConnection(
    private val bleManager: Scanner,
    private val bleState: BleState,
    private val writeSequence: WriteSequenceStore,
    private val readSequence: ReadSequenceStore,
    private val aes: AesCipher
) : UseCase<Result<Throwable, Unit>, EstablishSecureConnection.EstablishParams> {
    class EstablishParams

    /**
     * A missing device throws rather than returning Failure. Connection errors come back as
     * Failure.
     */
    override suspend fun execute(params: EstablishParams): Result<Throwable, Unit> {
        // Get the gateway from session state
        val gateway = bleState.getDevice() ?: throw IllegalStateException("Calling establishSecureConnection before scanForGateway found a gateway")
        // The reset keeps the device the scan found, so a retry connects to the same gateway.
        resetState()

        // Connect to the gateway with given address
        return suspendCancellableCoroutine { continuation ->
            bleManager.connect(gateway.identifier) { result ->
                val error = result.exceptionOrNull()
                if (error == null) {
                    // Cannot throw here, because exceptionOrNull returned null.
                    val connection = result.getOrThrow()
                    LogConfig.debug(EstablishLogTag.tag, "Connected to gateway ${gateway.name}")
                    // The gateway is stored only on success. After a failed connect it stays null
                    // from resetState.
                    bleState.setGateway(connection)
                    continuation.resume(Success(Unit))
                } else {
                    LogConfig.error(EstablishLogTag.tag, "Connect to gateway error: $error")
                    continuation.resume(Failure(error))
                }
            }
        }
    }

    // resets objects at starting of every connection request
    private fun resetState() {
        bleState.reset()
        bleState.setGateway(null)

        writeSequence.sequence = 0
        writeSequence.buffer = null
        readSequence.sequence = 0

        aes.isEnabled = false
    }
}
