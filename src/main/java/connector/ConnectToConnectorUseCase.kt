package connector

import errors.ApiError
import result.Result

/**
 * Connects the app to one connector and reports failure as an ApiError.
 */
interface ConnectToConnectorUseCase {
    suspend fun execute(
        connectorId: String,
        isZalveRen: Boolean,
        isClassicConnectorCloud: Boolean
    ): Result<ApiError, Unit>

}
