package provisioning.ble

import net.grandcentrix.either.flatMap
import net.grandcentrix.either.map
import net.grandcentrix.either.onSuccess
import net.grandcentrix.either.onFailure

import app.gateway2.LogConfig
import errorhandling.FrameDecoder
import frame.WriteSequenceStore
import net.grandcentrix.blewifiprov.error.domain.model.ErrorFrameReceivedException
import net.grandcentrix.blewifiprov.provisioning.domain.BegaIdCouldNotStoreErrorReceivedException
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Either as Result
import net.grandcentrix.either.Success
import provisioning.ble.OnboardingMode.CLAIM_OWNERSHIP
import provisioning.ble.OnboardingMode.FIRST_TIME_ONBOARDING
import app.callbacks.UseCase

/**
 * Sends a set ID frame with the given ID to the connector and derives the
 * onboarding mode from the answer: a frame of type 21 means claim ownership,
 * a valid acknowledgement means first time onboarding.
 */
class SetBegaIdUseCase(

    private val sendData: UseCase<Result<Throwable, Unit>, SendDataUseCase.Params>,
    private val decoder: FrameDecoder,
    private val writeSequenceStore: WriteSequenceStore,

    ) : UseCase<Result<Throwable, OnboardingMode>, SetBegaIdUseCase.Params> {

    data class Params(
        val begaId: String,
    )

    override suspend fun execute(params: Params): Result<Throwable, OnboardingMode> {

        val frameType = 12
        /**
         * The ID is encoded with the platform default charset, so non-ASCII IDs depend on that
         * setting.
         */
        val data = params.begaId.toByteArray().toList()

        /**
         * The reply is decoded only after the write succeeded; any failure on the way skips the
         * later steps.
         */
        sendData
            .execute(SendDataUseCase.Params(frameType, data))
            .flatMap { decoder.waitForNotificationDataOrError() }
            .flatMap {

                // Case I: a frame of type 21 means claim ownership

                if (it.type == 21) {
                    // A type 21 reply is taken as claim ownership without checking the
                    // acknowledgement.
                    return@flatMap Success(CLAIM_OWNERSHIP)
                }

                // Case II: Validate the gateway ack of the set ID operation. If that was successful we
                // go into first time onboarding.

                validateAck(it, writeSequenceStore)

                    .map { FIRST_TIME_ONBOARDING }
            }
            .onSuccess {

                LogConfig.debug(SetBegaIdUseCaseTag.tag, "Set Acme ID success; onboarding mode: $it")

                // The non-local return ends execute here, so the trailing return is only there to
                // satisfy the compiler.
                return Success(it)
            }
            .onFailure { failure ->
                return if (failure is ErrorFrameReceivedException && failure.errorCode == 0x07.toByte()) {
                    LogConfig.error(SetBegaIdUseCaseTag.tag, "Could not store Acme ID")

                    // Error code 0x07: the gateway could not store the ID

                    Failure(BegaIdCouldNotStoreErrorReceivedException())
                } else
                    Failure(failure)
            }

        // Not reachable
        return Success(FIRST_TIME_ONBOARDING)
    }
}
