/*
 * Chains three use cases: write the credentials, ask the device to connect, then stop status
 * updates. When every step succeeds, the result of the stop call is returned as the overall
 * result. If either earlier step fails, its error is kept; a WifiConnectionErrorException also
 * triggers a stop with code 1 before the original error is returned as a Failure.
 */
package provisioning.ble

import net.grandcentrix.either.Either as Result
import app.gateway2.LogConfig.Logger
import net.grandcentrix.blewifiprov.provisioning.domain.WifiConnectionErrorException
import app.callbacks.UseCase

internal class SetWifiCredentialsAndConnectUseCase(
    private val setWifiCredentials: UseCase<Result<Throwable, Unit>, SetWifiCredentialsUseCase.Params>,
    private val connectToWifi: UseCase<Result<Throwable, Unit>, ConnectToWifiUseCase.Params>,
    private val stopWifiStatusUpdates: UseCase<Result<Throwable, Unit>, StopWifiStatusUpdatesUseCase.Params>,
) : UseCase<Result<Throwable, Unit>, SetWifiCredentialsAndConnectUseCase.Params> {

    override suspend fun execute(params: Params): Result<Throwable, Unit> {
        // failure is only assigned on error paths, because the success path returns from execute
        // directly inside the inner let.
        val failure = setWifiCredentials.execute(
            SetWifiCredentialsUseCase.Params(
                ssid = params.ssid,
                password = params.password
            )
        ).let {
            // A credentials failure skips the connect step entirely.
            if (it is Result.Failure) {
                return@let it.error
            }

            connectToWifi.execute(ConnectToWifiUseCase.Params()).let {
                when (it) {
                    is Result.Failure -> it.error
                    is Result.Success -> {
                        Logger.debug(SetWifiCredentialsAndConnectTag, "Stop wifi status updates")
                        // stop code 0: only stop the status updates
                        return stopWifiStatusUpdates.execute(
                            StopWifiStatusUpdatesUseCase.Params(
                                0
                            )
                        )
                    }
                }
            }
        }

        // Errors of any other type are returned without sending a stop frame.
        if (failure is WifiConnectionErrorException) {
            Logger.debug(
                SetWifiCredentialsAndConnectTag,
                "Stop wifi status updates and remove network"
            )
            // stop code 1: stop the status updates and remove the network
            stopWifiStatusUpdates.execute(
                StopWifiStatusUpdatesUseCase.Params(
                    1
                )
            )
        }

        // The result of the stop call above is discarded, so a failed stop does not replace the
        // original error.
        return Result.Failure(failure)
    }

    data class Params(
        val ssid: String,
        val password: String,
    )

}
