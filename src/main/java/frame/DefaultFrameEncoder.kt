package frame

import ble.BleState
import bytes.ShortEncoder
import app.ble.connection.DisconnectGateway
import crypto.AesCipher
import model.Frame
import net.grandcentrix.blewifiprov.provisioning.data.MaxSequenceExceededException
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import app.callbacks.UseCase

/**
 * Splits frames into numbered, checksummed fragments and writes them over BLE, disconnecting when
 * the sequence range runs out.
 */
internal class DefaultFrameEncoder(
	private val bleState: BleState,
	private val writeSequence: WriteSequenceStore,
	private val aes: AesCipher,
	private val disconnectFromGateway: UseCase<Result<Throwable, Unit>, DisconnectGateway.DisconnectParams>,
) : FrameEncoder {

	private fun encodeFragment(
		type: Int,
		fragmentsFollow: Int,
		dataFragment: List<Byte>,
	): List<Byte> {
		// Create fragment header byte.
		// Shift left type. Or fragmentsFollow.
		// The type sits above the two lowest bits, the lowest bit is the fragments follow flag.
		val header = ((type shl 2) or fragmentsFollow)
		// Calculate checksum
		val checksum = (
			listOf(header.toByte()) +
				ShortEncoder.encode(writeSequence.sequence) +
				dataFragment
			).crc16()
		// Build fragment list
		val fragment = dataFragment
			.toMutableList()
			.apply {
				// Layout: header byte, two sequence bytes, payload, two CRC bytes; for 15 payload
				// bytes that is 20 bytes.
				add(0, header.toByte())
				addAll(1, ShortEncoder.encode(writeSequence.sequence))
				// Incremented after being encoded, so the checksum and header carry the same
				// number.
				writeSequence.sequence++
				addAll(size, checksum)
			}

		return fragment
	}

	/**
	 * Encrypts the frames data when field `aes` is enabled
	 * and splits the data into 15 byte fragments.
	 */
	private fun splitFrame(
		frame: Frame,
	): Result<Throwable, List<List<Byte>>> {
		// Encryption uses the sequence of the first fragment, matching the decoder's
		// frameSequence.
		return (if (aes.isEnabled())
			aes.encrypt(frame.data, writeSequence.sequence)
		else
			frame.data)
			.let {
				// Data prepared for sending
				if (it.isEmpty()) listOf(emptyList()) else it.chunked(15)
			}
			.let { dataFragments ->
				dataFragments.mapIndexed { index, dataFragment ->
					if (writeSequence.sequence > 0xFFFF)
						// Sequence numbers must fit in two bytes; fragments built before this
						// point have already advanced the counter.
						return Failure(MaxSequenceExceededException())
					// Flag which shows if subsequent fragments are following
					val fragmentsFollow = if (index < dataFragments.size - 1) 1 else 0

					// Example: 31 data bytes give chunks 15, 15 and 1, with follow flags 1, 1 and
					// 0.
					encodeFragment(
						type = frame.type,
						fragmentsFollow = fragmentsFollow,
						dataFragment = dataFragment
					)
				}
			}
			.let { Success(it) }
	}

	private suspend fun writeFragments(
		fragments: List<List<Byte>>,
	): Result<Throwable, Unit> {
		fragments.forEach { dataFragment ->
			val writeResult = bleState.writeFragment(dataFragment)
			if (writeResult is Failure) return writeResult
		}

		return Success(Unit)
	}

	override suspend fun write(frame: Frame): Result<Throwable, Unit> {
		// Must run before splitFrame, which reads the sequence that this call may set.
		writeSequence.setType(frame.type)
		val writeResult: Result<Throwable, Unit> = when (val fragments = splitFrame(frame)) {
			is Failure -> fragments
			is Success -> writeFragments(fragments.value)
		}
		// Only an exhausted sequence triggers a disconnect; other failures are returned as they
		// are.
		if (writeResult is Failure && writeResult.error is MaxSequenceExceededException) {
			disconnectFromGateway(DisconnectGateway.DisconnectParams())
		}
		return writeResult
	}
}
