package provisioning.ble

class GetBaseUrlUseCase(
    private val sendData: UseCase<Result<Throwable, Unit>, ConnectorSelection.Request>,
    private val decoder: FrameDecoder
) : UseCase<Result<Throwable, String>, GetBaseUrlUseCase.Params> {

    /**
     * Only frame type 16 is accepted; its whole payload becomes the URL using the platform default
     * charset.
     */
    private fun parseBaseUrlFrame(frame: Frame): Result<Exception, String> {
        return when {
            //expected frametype
            frame.frameType != 16 -> Failure(IllegalStateException("Expected FrameType 16 but received ${frame.frameType}"))
            else -> Success(String(frame.data.toByteArray()))
        }
    }

    override suspend fun execute(params: Params): Result<Throwable, String> {
        // Frame type 15 requests the URL; a send failure returns before the decoder is read.
        sendData.execute(ConnectorSelection.Request(15))
            .let {
                when (it) {
                    is Failure -> return Failure(it.error)
                }
            }
        return decoder.decode()
            .flatMap {
                parseBaseUrlFrame(it)
            }
    }

    class Params
}
