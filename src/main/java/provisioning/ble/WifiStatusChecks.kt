/*
 * Holds the status-frame checks used by ConnectToWifiUseCase. They check the frame type and data,
 * and use the first status byte to tell whether connecting is still in progress.
 */
package provisioning.ble

import model.Frame
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import net.grandcentrix.either.Failure

object WifiStatusChecks {

    val tag: String = ConnectToWifiUseCase::class.java.name

    /**
     * Returns true unless the first byte is 8 or 10. The list must not be empty, which sanityCheck
     * ensures when it runs first.
     */
    fun List<Byte>.isConnectingInProgress(): Boolean {
        return listOf<Byte>(8, 10).contains(this.first()).let {
            !it
        }
    }

    fun sanityCheck(frame: Frame): Result<Throwable, Unit> {
        return checkSanityFrame(frame)
    }

    /**
     * A frame passes only if its type is 9 and it carries at least one data byte.
     */
    private fun checkSanityFrame(frame: Frame): Result<Throwable, Unit> {
        return when {
            //expected frametype
            frame.type != 9 -> Failure(Exception("Expected 9 but received ${frame.type}"))
            frame.data.isEmpty() -> Failure(Exception("Wifi status update data is empty"))
            else -> Success(Unit)
        }
    }
}
