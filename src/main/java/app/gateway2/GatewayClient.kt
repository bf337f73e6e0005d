/*
 * Implements GatewayApi by forwarding each call to an injected use case. Each method wraps its
 * arguments into that use case's parameter object and returns the execute result unchanged. No
 * state is kept beyond the use cases, so this class enforces no order between calls; callers
 * decide, for example, when to establish the secure connection relative to other steps.
 */
package app.gateway2

import io.reactivex.Observable
import app.ble.connection.SingleUseCase
import app.callbacks.UseCase
import app.ble.connection.DisconnectUseCase
import app.ble.connection.EstablishSecureConnectionUseCase
import app.callbacks.ObservableUseCase
import app.ble.connection.ScanConnectorsUseCase
import app.ble.connection.ScanForConnectorUseCase
import app.ble.connection.ScanResult2
import app.ble.connection.StopScanUseCase
import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork as ScannedWifi
import net.grandcentrix.either.Result
import provisioning.ble.CheckEthernetCablePluggedInUseCase
import provisioning.ble.GetBaseUrlUseCase
import provisioning.ble.OnboardingMode
import provisioning.ble.ScanForWifiUseCase
import provisioning.ble.SendDataAndWaitForAckUseCase
import provisioning.ble.SendDataUseCase
import provisioning.ble.SetBegaIdUseCase
import provisioning.ble.SetTimeUseCase
import provisioning.ble.SetWifiCredentialsAndConnectUseCase

/**
 * Each use case's declared result type fixes the return type of the GatewayApi method that calls
 * it, which lets several overrides below omit an explicit return type.
 */
internal class GatewayClient(
    private val scanForGateway: UseCase<Result<Throwable, Unit>, ScanForConnectorUseCase.Params>,
    private val scanForGateways: SingleUseCase<ScanResult2, ScanConnectorsUseCase.ScanParams>,
    private val stopScanning: ObservableUseCase<Unit, StopScanUseCase.StopScanParams>,
    private val establishSecureConnection: UseCase<Result<Throwable, Unit>, EstablishSecureConnectionUseCase.Params>,
    private val disconnectFromGateway: ObservableUseCase<Result<Throwable, Unit>, DisconnectUseCase.DisconnectParams>,
    private val scanForWifi: UseCase<Result<Throwable, List<ScannedWifi>>, ScanForWifiUseCase.Params>,
    private val setWifiCredentialsAndConnect: UseCase<Result<Throwable, Unit>, SetWifiCredentialsAndConnectUseCase.Params>,
    private val sendData: UseCase<Result<Throwable, Unit>, SendDataUseCase.Params>,
    private val sendDataAndWaitForAck: UseCase<Result<Throwable, Unit>, SendDataAndWaitForAckUseCase.Params>,
    private val getBaseUrl: UseCase<Result<Throwable, String>, GetBaseUrlUseCase.Params>,
    private val checkEthernetCablePluggedIn: UseCase<Result<Throwable, Boolean>, CheckEthernetCablePluggedInUseCase.Params>,
    private val setBegaId: UseCase<Result<Throwable, OnboardingMode>, SetBegaIdUseCase.Params>,
    private val setTime: UseCase<Result<Throwable, Unit>, SetTimeUseCase.Params>
) : GatewayApi {
    /**
     * Params carries no values, and the result type is inferred from the use case as
     * Result<Throwable, Boolean>.
     */
    override suspend fun checkEthernetCablePluggedIn() =
        checkEthernetCablePluggedIn.execute(CheckEthernetCablePluggedInUseCase.Params())

    /**
     * The pre-shared key is passed through unchanged inside Params, with no checks here.
     */
    override suspend fun establishSecureConnection(preSharedKey: String) =
        establishSecureConnection.execute(EstablishSecureConnectionUseCase.Params(preSharedKey))

    /**
     * Returning execute's value compiles only because that value is Unit, matching this function's
     * return type.
     */
    override fun stopScanning() {
        return stopScanning.execute(StopScanUseCase.StopScanParams())
    }

    override suspend fun getBaseUrl() =
        getBaseUrl.execute(GetBaseUrlUseCase.Params())

    /**
     * Uses the disconnect use case from ConnectorUseCases rather than a gateway-specific one, and
     * its result is returned directly.
     */
    override suspend fun disconnect(): Result<Throwable, Unit> =
        disconnectFromGateway.execute(DisconnectUseCase.DisconnectParams())

    override suspend fun scanForWifi(): Result<Throwable, List<ScannedWifi>> =
        scanForWifi.execute(ScanForWifiUseCase.Params())

    /**
     * The time value is forwarded as the raw Long, with no unit or clock conversion in this class.
     */
    override suspend fun setTime(time: Long): Result<Throwable, Unit> =
        setTime.execute(SetTimeUseCase.Params(time))

    /**
     * The ssid and password are handed to Params positionally, in this order.
     */
    override suspend fun setWifiCredentials(
        ssid: String,
        password: String
    ): Result<Throwable, Unit> =
        setWifiCredentialsAndConnect.execute(
            SetWifiCredentialsAndConnectUseCase.Params(
                ssid,
                password
            )
        )

    /**
     * The OnboardingMode in a successful result comes from the use case; this method only forwards
     * begaId.
     */
    override suspend fun setBegaId(begaId: String): Result<Throwable, OnboardingMode> =
        setBegaId.execute(SetBegaIdUseCase.Params(begaId))

    /**
     * Returns the Observable from execute without subscribing to it, so scanning results flow only
     * once the caller subscribes.
     */
    override fun scanForGateways(): Observable<ScanResult2> =
        scanForGateways.execute(ScanConnectorsUseCase.ScanParams())

}
