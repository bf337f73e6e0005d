/*
 * Declares the gateway operations used during provisioning: scanning for gateways and Wi-Fi
 * networks, sending Wi-Fi credentials, securing and closing the connection, and setting time, base
 * URL checks and identifier. Suspend calls report failure through a Result whose error side is a
 * Throwable. The companion hands out one lazily built GatewayClient, wired from the
 * GatewayUseCases and ConnectorUseCases factories.
 */
package app.gateway2

import app.di.ConnectorUseCases
import app.di.GatewayUseCases
import io.reactivex.Observable
import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork as ScannedWifi
import app.ble.connection.ScanResult2
import net.grandcentrix.either.Result
import provisioning.ble.OnboardingMode

interface GatewayApi {

    suspend fun scanForWifi(): Result<Throwable, List<ScannedWifi>>
    /**
     * Unlike the suspend calls, this returns a stream that callers subscribe to for scan results.
     */
    fun scanForGateways(): Observable<ScanResult2>
    fun stopScanning()

    suspend fun setWifiCredentials(
        ssid: String,
        password: String
    ): Result<Throwable, Unit>

    suspend fun establishSecureConnection(preSharedKey: String): Result<Throwable, Unit>

    suspend fun disconnect(): Result<Throwable, Unit>

    suspend fun getBaseUrl(): Result<Throwable, String>

    suspend fun setTime(time: Long): Result<Throwable, Unit>

    suspend fun checkEthernetCablePluggedIn(): Result<Throwable, Boolean>

    suspend fun setBegaId(begaId: String): Result<Throwable, OnboardingMode>

    companion object {

        // Returns the shared instance; only the first call builds it.
        fun create(): GatewayApi = gateway

        // Arguments are positional and must follow GatewayClient's constructor order.
        private val gateway by lazy {
            GatewayClient(
                GatewayUseCases.scanForGateway(),
                GatewayUseCases.scanForGateways(),
                GatewayUseCases.stopScanning(),
                GatewayUseCases.establishSecureConnection(),
                ConnectorUseCases.disconnect(),
                GatewayUseCases.scanForWifi(),
                GatewayUseCases.setWifiCredentials(),
                GatewayUseCases.sendData(),
                GatewayUseCases.sendDataAndWaitForAck(),
                GatewayUseCases.getBaseUrl(),
                GatewayUseCases.checkEthernetCablePluggedIn(),
                GatewayUseCases.setBegaId(),
                GatewayUseCases.setTime()
            )
        }
    }
}
