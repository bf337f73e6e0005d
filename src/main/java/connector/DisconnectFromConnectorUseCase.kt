/*
 * Declares the suspending disconnect contract, which returns nothing to the caller.
 */
package connector

interface DisconnectFromConnectorUseCase {
    suspend fun disconnect()
}
