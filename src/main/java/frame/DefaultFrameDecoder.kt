/*
 * Rebuilds frames from BLE notifications. Each notification is checked against the shared read
 * sequence number and its CRC, then parsed into a fragment. Fragments are collected until one
 * clears the follows flag. Their payloads are then joined, decrypted if AES is enabled, and
 * returned as one Frame. Any failure ends the read, and lists whose type equals the setSequence
 * value are dropped.
 */
package frame

import ble.BleState
import crypto.AesCipher
import app.gateway2.LogConfig.Logger
import model.Frame
import net.grandcentrix.blewifiprov.provisioning.data.model.local.ChecksumErrorException
import net.grandcentrix.blewifiprov.provisioning.data.model.local.WrongSequenceNumberException
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success

internal class DefaultFrameDecoder(
	private val bleState: BleState,
	private val readSequence: ReadSequenceStore,
	private val aes: AesCipher,
) : FrameDecoder {

	// Fragment lists whose first fragment has this type are skipped
	private var sequence = 255

	override fun setSequence(sequence: Int) {
		this.sequence = sequence
	}

	override suspend fun waitForNotificationData(): Result<Throwable, Frame> {
		suspend_point@ while (true) {
			// Captured before any fragment arrives, so decryption uses the sequence number of the
			// frame's first fragment.
			val frameSequence = readSequence.sequence

			val fragmentListResult = receiveFragmentList()
			if (fragmentListResult is Failure) return fragmentListResult
			val fragmentList = (fragmentListResult as Success).value

			// first() cannot throw, because the do-while in receiveFragmentList adds at least one
			// fragment before it returns Success.
			val firstType = fragmentList.first().type
			when {
				// Skipped lists have already advanced the read sequence; the loop then waits for
				// the next list.
				firstType == sequence                        -> continue@suspend_point

				!fragmentList.all { it.type == firstType } -> {
					val msg = "Fragment types do not match; first fragment was of type: $firstType " +
						"but the subsequent fragments differ"
					Logger.error(getTag(), msg)
					return Failure(Exception("Fragment types do not match"))
				}

				else                                         -> {
					// Payloads are joined in arrival order, so 15 bytes followed by 4 bytes give a
					// 19-byte buffer.
					fragmentList.map { it.data }
						.reduce { acc, bytes -> acc + bytes }
						.let { data ->
							if (aes.isEnabled())
								aes.decrypt(data, frameSequence)
							else
								data
						}
						.let { data ->
							Frame(firstType, data).apply {
								Logger.verbose(getTag(), "Received frame: $this")
							}
						}
						.let { return Success(it) }
				}
			}
		}
	}

	private suspend fun receiveFragmentList(): Result<Throwable, List<Fragment>> {
		val fragments = ArrayList<Fragment>()
		do {
			val fragmentResult = waitForFragment()
			if (fragmentResult is Failure) return fragmentResult
			val receivedFragment = (fragmentResult as Success).value
				.also { fragments.add(it) }
		} while (receivedFragment.fragmentsFollow)
		return Success(fragments)
	}

	private suspend fun waitForFragment(): Result<Throwable, Fragment> {
		// Receive notifications
		val bytes = bleState
			.notificationChannel
			?.receive()
			?: return Failure(IllegalStateException("characteristic notifications channel is null"))

		// Verify data
		if (bytes.sequenceNumber() != readSequence.sequence) {
			return Failure(
				WrongSequenceNumberException(
					readSequence.sequence,
					bytes.sequenceNumber(),
				)
					.also { Logger.error(getTag(), it.message!!) })
		}

		// The sequence is advanced before the empty and checksum checks, so a rejected fragment
		// still uses up its number; a wrong number does not advance it.
		readSequence.sequence++

		val fragment = bytes.fragment()
			?: run {
				Logger.error(getTag(), "Notification is empty")
				return Failure(Exception("Notification is empty"))
			}

		// The last two bytes must equal the CRC of all bytes before them. Reaching this line means
		// the notification has at least three bytes, since sequenceNumber matched.
		return if (bytes.checksumBytes() == bytes.dropLast(2).crc16()) {
			Logger.verbose(getTag(), "Received sequence: ${bytes.sequenceNumber()}")
			Logger.verbose(getTag(), "Received fragment: $fragment")
			Success(fragment)
		} else {
			Logger.error(getTag(), "Checksum error")
			Failure(ChecksumErrorException())
		}
	}
}
