package de.mimerix.begaconnectsdk.gatewayapi.domain

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import net.grandcentrix.either.calladapter.CallError as ApiError
import app.connector.GatewayApi
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import app.di.getScopedEventClient
import app.event.EventSubscriber
import app.event.UpdatePendingStateEvent
import app.event.LightUpdateEvent
import app.gateway.SystemRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementation of [SystemRepository] that manages system details and light states (configuration,
 * active state, and pending updates).
 *
 * @param coroutineContext The coroutine context for coroutines launched by this class.
 * @param scopedEventUpdateServiceFactory Factory for creating a scoped EventSubscriber.
 * @param processLifecycle The application's process lifecycle.
 */
internal class SystemRepositoryImpl(
    coroutineContext: CoroutineContext = Dispatchers.Default,
    scopedEventUpdateServiceFactory: (KoinComponent) -> EventSubscriber = { it.getScopedEventClient() },
    processLifecycle: Lifecycle = ProcessLifecycleOwner.get().lifecycle,
    mainHandler: Handler = Handler(Looper.getMainLooper()),
): SystemRepository, LightEventReceiver(coroutineContext, scopedEventUpdateServiceFactory, processLifecycle, mainHandler) {
    /**
     * StateFlow holding the current [SystemDetail] object.
     */
    override val systemDetails = MutableStateFlow<SystemDetail?>(null)

    /**
     * Lazily initialized [GatewayApi] instance.
     */
    private val gateway: GatewayApi by inject()

    /**
     * Handles incoming entity state updates.
     *
     * Updates the [systemDetails] StateFlow with new light or pending state information.
     *
     * @param event The entity model containing updated state information.
     */
    override fun onEntityUpdated(event: EntityModel) {
        // Updates that arrive while systemDetails is null are dropped. They are not buffered for a
        // later update() call.
        when(event) {
            is UpdatePendingStateEvent -> {
                systemDetails.value = systemDetails.value
                    ?.setLightUpdating(event.gearId, event.deviceState == DeviceState.PENDING)
            }
            is LightUpdateEvent -> {
                // The event is applied before the updating flag is cleared, so the light shows the
                // new state once it is no longer pending. These are two separate writes, so a
                // collector may see the state in between.
                systemDetails.value = systemDetails.value?.applyEvent(event)
                systemDetails.value = systemDetails.value?.setLightUpdating(event.gearId, false)
            }
        }
    }

    /**
     * Updates the system details with a new [SystemDetail] object.
     * @param systemDetail The new system details to apply.
     */
    override fun update(systemDetail: SystemDetail) {
        // Replaces the whole snapshot. Any updating flags set on the previous value are not
        // carried over.
        this.systemDetails.value = systemDetail
    }

    /**
     * Subscribes to light events.
     */
    override fun clear() {
        // Despite the name, this starts a new subscription. It replaces any running job instead of
        // clearing state.
        subscribeToLightEvents()
    }

    /**
     * Sets the 'updating' state for a specific light.
     *
     * @param lightId The ID of the light to update.
     * @param on The new 'updating' flag.
     */
    override fun setState(lightId: String, on: Boolean) {
        // Does nothing while systemDetails is null.
        systemDetails.value = systemDetails.value?.setLightUpdating(lightId, on)
    }

    /**
     * Deletes a light through the gateway and removes it from the local light list.
     *
     * @param id The ID of the light to delete.
     * @return An [Either] containing the operation result or an [ApiError].
     */
    override suspend fun removeDevice(id: String): Either<ApiError, Unit> {
        // The local list changes only after the gateway confirms the delete. On Failure, the
        // ApiError is returned and the state is left as it was.
        when(val result = gateway.deleteLight(id)) {
            is Success -> {
                // If the id is not in the list, the list stays the same. A null lights list stays
                // null.
                val lights = systemDetails.value?.lights?.filter { it.id != id }
                systemDetails.value = systemDetails.value?.copy(lights = lights)
                return  Success(Unit)
            }
            is Failure -> return result
        }
    }

    /**
     * Marks all lights whose on-state matches the given value as updating.
     *
     * @param on The on-state to filter lights by.
     */
    override fun setEnabled(on: Boolean) {
        // Does nothing while systemDetails is null. A null lights list gives an empty id list.
        systemDetails.value
            ?.let { details ->
                val ids = (details.lights?.filter { it.on == on } ?: emptyList())
                    .map(LightShort::id)
                // This reads systemDetails.value again instead of using details. A change made
                // between the two reads is kept, and the ids are applied to it.
                systemDetails.value = systemDetails.value?.setLightsUpdating(ids, true)
            }
    }

    /**
     * Clears the current state and cancels the active event subscription job.
     */
    override fun refresh() {
        // The job is cancelled but keeps its reference. Because job stays non-null, the next
        // onStart will re-subscribe if the repository is connected.
        systemDetails.value = null
        job?.cancel()
    }

}
