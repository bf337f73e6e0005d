/*
 * Sends Wi-Fi credentials as frame type 0x6 through sendDataAndWaitForAck and maps its result. An
 * error frame carrying code 0x5 becomes a WifiCredentialsErrorReceivedException, every other
 * failure is passed on unchanged, and a success is logged with the SSID.
 */
package provisioning.ble

import net.grandcentrix.either.Either as Result
import app.gateway2.LogConfig.Logger
import net.grandcentrix.blewifiprov.error.domain.model.ErrorFrameReceivedException
import net.grandcentrix.blewifiprov.provisioning.domain.WifiCredentialsErrorReceivedException
import app.callbacks.UseCase

internal class SetWifiCredentialsUseCase(
    private val sendDataAndWaitForAck:
        UseCase<Result<Throwable, Unit>, SendDataAndWaitForAckUseCase.Params>,
) : UseCase<Result<Throwable, Unit>, SetWifiCredentialsUseCase.Params> {

    override suspend fun execute(params: Params): Result<Throwable, Unit> {
        return sendDataAndWaitForAck.execute(
            SendDataAndWaitForAckUseCase.Params(
                frameType = 0x6,
                data = encodeCredentials(params.ssid, params.password)
            )
        ).let { result ->
            if (result is Result.Failure) {
                val failure = result.error
                when (failure) {
                    is ErrorFrameReceivedException -> if (failure.errorCode == 0x5.toByte()) {
                        Result.Failure(WifiCredentialsErrorReceivedException())
                    } else {
                        Result.Failure(failure)
                    }
                    else -> Result.Failure(failure)
                }
            } else {
                Logger.debug(SetWifiCredentialsUseCaseTag, "Set wifi credentials success for ssid: ${params.ssid}")
                Result.Success(Unit)
            }
        }
    }

    /**
     * Builds a length-prefixed payload from the UTF-8 bytes: SSID "ab" and password "xyz" give [2,
     * 'a', 'b', 3, 'x', 'y', 'z']. Each length is truncated by toByte, so only its low eight bits
     * are kept.
     */
    private fun encodeCredentials(ssid: String, password: String): List<Byte> {
        return listOf(ssid.toByteArray().size.toByte())// ssid length
            .let({ it + ssid.toByteArray().toList() }) // ssid name
            .let({ it + password.toByteArray().size.toByte() }) // password length
            .let({ it + password.toByteArray().toList() }) // password
    }

    data class Params(
        val ssid: String,
        val password: String,
    )
}
