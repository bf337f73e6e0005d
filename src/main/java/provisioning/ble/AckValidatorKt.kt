/*
 * Checks that a decoded notification frame acknowledges the last written frame type. validateAck
 * accepts only a frame of type 0 whose payload parses, through parseAckFrame, into an acked type
 * equal to the value held in the write sequence store's buffer. Every other path logs an error, or
 * stays silent when parsing fails, and falls through to a Failure carrying AckErrorException.
 */
package provisioning.ble

import net.grandcentrix.either.Either as Result
import frame.WriteSequenceStore
import model.Frame
import app.gateway2.LogConfig.Logger
import net.grandcentrix.blewifiprov.provisioning.data.model.local.AckErrorException
import bytes.ShortDecoder

private val TAG = WaitForAckUseCase::class.java.name

fun validateAck(
    frame: Frame,
    writeSequenceStore: WriteSequenceStore
): Result<AckErrorException, Unit> {
    // The returns inside the inline run and also lambdas leave validateAck itself, so reaching the
    // end of this block always means the ack was rejected.
    run {
        val writeSequence = writeSequenceStore.buffer
        if (frame.type == 0) {
            // A null parse result skips this block without logging and ends in the final Failure.
            parseAckFrame(frame.data)?.also { ack ->
                if (writeSequence != null && ack.ackedType == writeSequence) {
                    Logger.debug(TAG, "Received ack to frame type: ${ack.ackedType}")
                    return Result.Success(Unit)
                } else {
                    Logger.error(
                        TAG,
                        "Ack error; expected ack frame for type: $writeSequence but received ack frame for type: ${ack.ackedType} and sequence: ${ack.ackedSequence}"
                    )
                }
            }
        } else {
            Logger.error(
                TAG,
                "Expected ack frame but received a frame of type ${frame.type}"
            )
        }
    }
    return Result.Failure(AckErrorException())
}

/**
 * Byte 0 is the acked type and bytes 1 and 2 are the sequence decoded by ShortDecoder, so a
 * payload of [6, a, b] gives ackedType 6; any payload shorter than three bytes yields null.
 */
private fun parseAckFrame(data: List<Byte>): AckData? {
    val ackedType = data.getOrNull(0)
    val firstSequenceByte = data.getOrNull(1)
    val secondSequenceByte = data.getOrNull(2)
    return if (
        ackedType != null
        && firstSequenceByte != null
        && secondSequenceByte != null
    ) AckData(
        ackedType = ackedType.toInt(),
        ackedSequence = ShortDecoder.decode(firstSequenceByte to secondSequenceByte),
    )
    else null
}
