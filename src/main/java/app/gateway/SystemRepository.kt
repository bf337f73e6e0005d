/*
 * Declares the store for system details. systemDetails exposes the current SystemDetail, which may
 * be null. removeDevice suspends and returns a CallError or Unit, while the other members are
 * plain non-suspending calls.
 */
package app.gateway

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import net.grandcentrix.either.calladapter.CallError as ApiError
import kotlinx.coroutines.flow.StateFlow
import net.grandcentrix.either.Result

interface SystemRepository {

    val systemDetails: StateFlow<SystemDetail?>

    suspend fun removeDevice(id: String): Result<ApiError, Unit>

    fun clear()

    fun update(systemDetail: SystemDetail)

    fun setState(id: String, state: Boolean)

    fun setEnabled(enabled: Boolean)

    fun refresh()
}
