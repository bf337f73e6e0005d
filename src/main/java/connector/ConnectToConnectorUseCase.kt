/*
 * Declares the suspending connect contract, which returns Success with Unit or a failure holding
 * an ApiError.
 */
package connector

import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.Result

interface ConnectToConnectorUseCase {
    suspend fun connect(
        connectorId: String,
        isZalveRen: Boolean,
        isClassicConnectorCloud: Boolean
    ): Result<ApiError, Unit>

}
