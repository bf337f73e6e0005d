/*
 * Wraps a frame decoder so that each received frame is checked for an error code and any failure
 * is turned into a recovery step. waitForNotificationDataOrError waits on the wrapped decoder and
 * passes a successful frame through checkFrame. On failure it runs handleError, which sends an
 * error code to the peripheral and disconnects, or only disconnects, and then returns a
 * ConnectionAbortedException. Errors that handleError does not recognize are logged and passed on
 * unchanged. setSequenceNumber forwards directly to the wrapped decoder.
 */
package errorhandling

import net.grandcentrix.either.flatMap

import app.ble.connection.DisconnectGateway
import app.callbacks.UseCase
import app.gateway2.LogConfig
import frame.FrameDecoder as NotificationDecoder
import model.Frame
import net.grandcentrix.blewifiprov.error.domain.model.ConnectionAbortedException
import net.grandcentrix.blewifiprov.error.domain.model.ErrorFrameReceivedException
import net.grandcentrix.blewifiprov.provisioning.data.model.local.ChecksumErrorException
import net.grandcentrix.blewifiprov.provisioning.data.model.local.WrongSequenceNumberException
import net.grandcentrix.blewifiprov.provisioning.data.model.remote.ChecksumErrorReceivedException
import net.grandcentrix.blewifiprov.provisioning.data.model.remote.DecryptionEncryptionErrorReceivedException
import net.grandcentrix.blewifiprov.provisioning.data.model.remote.SequenceErrorReceivedException
import ble.BleManager
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success

class DefaultErrorHandlingFrameDecoder(
    private val decoder: NotificationDecoder,
    private val sendErrorAndDisconnect: UseCase<Result<Throwable, Unit>, BleManager.SendErrorParams>,
    private val disconnectFromGateway: UseCase<Result<Throwable, Unit>, DisconnectGateway.DisconnectParams>
) : FrameDecoder {


    /**
     * Maps the first data byte of an error frame to an exception. Codes 2 and 3 both give the
     * decryption/encryption error, and any other byte, such as 7, is carried inside
     * ErrorFrameReceivedException.
     */
    private fun errorFromCode(code: Byte?): Failure<Exception> = when (code) {
        null -> Failure(Exception("Error code missing in frame received from peripheral"))
        0.toByte() -> Failure(SequenceErrorReceivedException())
        1.toByte() -> Failure(ChecksumErrorReceivedException())
        2.toByte() -> Failure(DecryptionEncryptionErrorReceivedException())
        3.toByte() -> Failure(DecryptionEncryptionErrorReceivedException())
        else -> Failure(ErrorFrameReceivedException(code))
    }

    /**
     * Frames of any other type pass through as Success. An error frame with empty data yields the
     * missing-code failure, because firstOrNull returns null.
     */
    private fun checkFrame(frame: Frame): Result<Throwable, Frame> {
        // control code 11 means the frame represents an error message.
        val code = 11
        return if (frame.type.toInt() == code) {
            errorFromCode(frame.data.firstOrNull())
        } else {
            Success(frame)
        }
    }

    /**
     * The result of the disconnect use case is ignored, so the caller always gets a
     * ConnectionAbortedException with the given message.
     */
    private suspend fun disconnectFromGateway(message: String): ConnectionAbortedException {
        disconnectFromGateway(DisconnectGateway.DisconnectParams())
        return ConnectionAbortedException(message)
    }

    private suspend fun sendErrorAndDisconnect(
        errorCode: Int,
        message: String
    ): ConnectionAbortedException {
        sendErrorAndDisconnect(BleManager.SendErrorParams(errorCode))
        return ConnectionAbortedException(message)
    }

    /**
     * Errors found locally (wrong sequence number, bad checksum) send code 0 or 1 to the gateway
     * before disconnecting. Errors the gateway reported only disconnect. All of these become a
     * ConnectionAbortedException.
     */
    private suspend fun handleError(error: Throwable): Throwable = when (error) {
        is WrongSequenceNumberException -> sendErrorAndDisconnect(
            0,
            "Wrong sequence number received from gateway, disconnecting"
        )
        is SequenceErrorReceivedException -> disconnectFromGateway(
            "Received sequence error from gateway, disconnecting"
        )
        is ChecksumErrorException -> sendErrorAndDisconnect(
            1,
            "Checksum error in gateway data, disconnecting"
        )
        is ChecksumErrorReceivedException -> disconnectFromGateway(
            "Received checksum error from gateway, disconnecting"
        )
        is DecryptionEncryptionErrorReceivedException -> disconnectFromGateway(
            "Received decryption/encryption error from gateway, disconnecting"
        )
        else -> {
            LogConfig.error(LogTag.TAG, error.toString())
            error
        }
    }

    override fun setSequenceNumber(sequenceNumber: Int) {
        decoder.setSequence(sequenceNumber)
    }

    override suspend fun waitForNotificationDataOrError(): Result<Throwable, Frame> =
        when (val result = decoder.waitForNotificationData().flatMap(this::checkFrame)) {
            is Success -> Success(result.value)
            is Failure -> {
                val error = handleError(result.exception)
                // Logs the mapped error and uses fixed text when its message is null.
                LogConfig.error(LogTag.TAG, error.message ?: "Unknown error")
                Failure(error)
            }
        }
}
