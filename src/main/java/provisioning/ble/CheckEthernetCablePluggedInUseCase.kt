package provisioning.ble

class CheckEthernetCablePluggedInUseCase(
    private val sendData: UseCase<Result<Throwable, Unit>, ConnectorSelection.Request>,
    private val decoder: FrameDecoder
) : UseCase<Result<Throwable, Boolean>, CheckEthernetCablePluggedInUseCase.Params> {

    /**
     * Only frame type 14 is accepted; its first data byte carries the plugged-in flag, and empty
     * data throws.
     */
    private fun parsePluggedInFrame(frame: Frame): Result<Exception, Boolean> {
        return when {
            //expected frametype
            frame.frameType != 14 -> Failure(IllegalStateException("Expected FrameType 14 but received ${frame.frameType}"))
            else -> Success(frame.data[0].toBoolean())
        }
    }

    override suspend fun execute(params: Params): Result<Throwable, Boolean> {
        // Sends frame type 13 with one zero byte; a send failure returns before any reply is read.
        sendData.execute(ConnectorSelection.Request(frameType = 13, dataToSend = listOf(0x0.toByte())))
            .let {
                when (it) {
                    is Failure -> return Failure(it.error)
                }
            }

        return decoder.decode()
            .flatMap {
                parsePluggedInFrame(it)
            }
    }

    class Params
}
