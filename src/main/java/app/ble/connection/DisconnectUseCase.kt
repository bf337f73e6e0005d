package app.ble.connection

class DisconnectUseCase(
    private val bleState: BleState,
) : CompletableUseCase<Result<Throwable, Unit>, DisconnectUseCase.DisconnectParams> {
    class DisconnectParams

    /**
     * Always reports success, whatever disconnect returns.
     */
    override fun buildUseCase(params: DisconnectParams): Result<Throwable, Unit> =
        bleState.disconnect().let {
            Result.Success(Unit)
        }
}
