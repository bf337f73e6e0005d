package app.ble.connection

import app.callbacks.UseCase
import app.gateway2.LogConfig
import bluetooth.Scanner
import crypto.AesCipher
import frame.ReadSequenceStore
import frame.WriteSequenceStore
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import state.BleState

/** Establish a connection with the scanned gateway */
class EstablishSecureConnection(
    private val bleManager: Scanner,
    private val bleState: BleState,
    private val writeSequence: WriteSequenceStore,
    private val readSequence: ReadSequenceStore,
    private val aes: AesCipher
) : UseCase<EstablishSecureConnection.EstablishParams, Result<Throwable, Unit>> {
    class EstablishParams

    /**
     * A missing device throws rather than returning Failure. Connection errors come back as
     * Failure.
     */
    override suspend fun execute(params: EstablishParams): Result<Throwable, Unit> {
        // Get the gateway from session state
        val gateway = bleState.getDevice() ?: throw IllegalStateException("Calling establishSecureConnection before scanForGateway found a gateway")
        // Reset must run after the device is read, because resetState clears it. Swapping the two
        // would always throw.
        resetState()

        // Connect to the gateway with given address
        return suspendCancellableCoroutine { continuation ->
            bleManager.connect(gateway.identifier) { result ->
                val error = result.exceptionOrNull()
                if (error == null) {
                    // Cannot throw here, because exceptionOrNull returned null.
                    val connection = result.getOrThrow()
                    LogConfig.DebugBleConnection(EstablishLogTag.tag, "Connected to gateway ${gateway.name}")
                    // The gateway is stored only on success. After a failed connect it stays null
                    // from resetState.
                    bleState.setGateway(connection)
                    continuation.resume(Success(Unit))
                } else {
                    LogConfig.ErrorBleConnection(EstablishLogTag.tag, "Connect to gateway error: $error")
                    continuation.resume(Failure(error))
                }
            }
        }
    }

    // resets objects at starting of every connection request
    private fun resetState() {
        bleState.reset()
        bleState.setGateway(null)
        bleState.setDevice(null)

        writeSequence.sequence = 0
        writeSequence.buffer = null
        readSequence.sequence = 0

        aes.isEnabled = false
    }
}
