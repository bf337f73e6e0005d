/*
 * Sets up an encrypted gateway link by running injected steps in a fixed order: connect, discover
 * characteristics, set up the notification characteristic, subscribe to notifications, wait 500
 * ms, negotiate security with the pre-shared key, then switch on the AES cipher. Each step returns
 * a Result. The first Failure is returned from execute unchanged, and no later step runs. The
 * cipher is enabled only after negotiation succeeds.
 */
package app.ble.connection

import kotlinx.coroutines.delay
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import app.callbacks.ObservableUseCase
import app.callbacks.UseCase
import crypto.AesCipher

public class EstablishSecureConnectionUseCase(
    private val connectToGateway: UseCase<Result<Throwable, Unit>, EstablishSecureConnection.EstablishParams>,
    private val discoverCharacteristics: ObservableUseCase<Result<Throwable, Unit>, DiscoverCharacteristicsUseCase.DiscoverParams>,
    private val setupNotificationCharacteristic: UseCase<Result<Throwable, Unit>, SetupNotificationCharacteristicUseCase.SetupParams>,
    private val subscribeToNotifyCharacteristic: ObservableUseCase<Result<Throwable, Unit>, SubscribeToNotifyCharacteristicUseCase.Params>,
    private val negotiateSecurity: UseCase<Result<Throwable, Unit>, NegotiateSecurityUseCase.Params>,
    private val aes: AesCipher,
) : UseCase<Result<Throwable, Unit>, EstablishSecureConnectionUseCase.Params> {

    override suspend fun execute(params: Params): Result<Throwable, Unit> {
        // Each also block returns from execute itself when it sees a Failure, so every extension
        // below runs only after a Success. The extensions ignore their receiver value and just
        // call the next step.
        return connectToGateway.execute(EstablishSecureConnection.EstablishParams())
            .also { if (it is Failure) return it }
            .discoverCharacteristics()
            .also { if (it is Failure) return it }
            .setupNotificationCharacteristic()
            .also { if (it is Failure) return it }
            .subscribeToNotifyCharacteristic()
            .also { if (it is Failure) return it }
            .delay()
            .negotiateSecurity(params.preSharedKey)
            .also { if (it is Failure) return it }
            .enableAesEncryption()
    }

    /**
     * preSharedKey is passed unchanged to the negotiation step.
     */
    data class Params(val preSharedKey: String)

    private fun Result<Throwable, Unit>.discoverCharacteristics() =
        discoverCharacteristics.execute(DiscoverCharacteristicsUseCase.DiscoverParams())

    private suspend fun Result<Throwable, Unit>.setupNotificationCharacteristic() =
        setupNotificationCharacteristic.execute(SetupNotificationCharacteristicUseCase.SetupParams())

    private fun Result<Throwable, Unit>.subscribeToNotifyCharacteristic() =
        subscribeToNotifyCharacteristic.execute(SubscribeToNotifyCharacteristicUseCase.Params())

    /**
     * Suspends for 500 ms before the security negotiation starts.
     */
    private suspend fun Result<Throwable, Unit>.delay() =
        apply { delay(500) }

    private suspend fun Result<Throwable, Unit>.negotiateSecurity(preSharedKey: String) =
        negotiateSecurity.execute(NegotiateSecurityUseCase.Params(preSharedKey))

    /**
     * apply hands back the successful negotiation Result, which becomes the return value of
     * execute.
     */
    private fun Result<Throwable, Unit>.enableAesEncryption() = apply {
        aes.isEnabled = true
    }
}
