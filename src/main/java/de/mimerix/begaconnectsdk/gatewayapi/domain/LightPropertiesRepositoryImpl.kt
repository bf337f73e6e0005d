/*
 * Serves each light's properties as a cached StateFlow, loaded from the gateway API and kept
 * current by pushed events. subscribeLightPropertiesInternal creates one flow per scene/light key
 * in lightFlows. It starts that flow's load and a watcher that evicts the entry when its
 * subscribers are gone. Event handling, renaming and the named color and temperature refreshes
 * only rewrite flows that already hold Success. start subscribes to events through the base class
 * and stop cancels that job and empties the cache.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.connector.GatewayApi
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.applyEvent
import app.di.getScopedEventClient
import net.grandcentrix.either.calladapter.CallError as ApiError
import app.event.EventSubscriber
import app.event.LightUpdateEvent
import app.event.NamedColorSource
import app.event.NamedColorTrigger
import app.event.NamedTemperatureSource
import app.event.NamedTemperatureTrigger
import app.gateway.LightGateway
import app.gateway.LoadState
import app.gateway.SystemRepository
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber as Logger
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class LightPropertiesRepositoryImpl(
    coroutineContext: CoroutineContext = Dispatchers.Default,
    scopedEventUpdateServiceFactory: (KoinComponent) -> EventSubscriber = { it.getScopedEventClient() },
    processLifecycle: Lifecycle = ProcessLifecycleOwner.get().lifecycle,
    mainHandler: Handler = Handler(Looper.getMainLooper()),
) : LightEventReceiver(coroutineContext, scopedEventUpdateServiceFactory, processLifecycle, mainHandler),
    LightGateway {

    // A getter, so the API is resolved from Koin on every access rather than once.
    private val gatewayApi: GatewayApi get() = get()
    private val detailStore: SystemRepository by inject()

    // The scene id is null for plain light observation, so observeLight and observeSceneLight
    // never share an entry for the same light.
    private val lightFlows =
        ConcurrentHashMap<Subscription, MutableStateFlow<Either<LoadState, LightProperties>>>()

    private fun subscribeLightPropertiesInternal(
        sceneId: String?,
        lightId: String?,
        block: suspend () -> Either<ApiError, LightProperties>,
    ): StateFlow<Either<LoadState, LightProperties>> {
        val subscription = Subscription(sceneId, lightId)
        // An existing flow for the key is reused as is; only a newly built one, starting at
        // Failure(Loading), launches the load and the eviction watcher.
        val flow = lightFlows[subscription]
            ?: MutableStateFlow<Either<LoadState, LightProperties>>(Failure(LoadState.Loading)).also { lightFlow ->
                scope.launch {
                    // Any ApiError is logged and collapsed to LoadFailed, so collectors never see
                    // the underlying error.
                    lightFlow.value = when (val result = block()) {
                        is Failure -> {
                            Logger.e("subscribeLightPropertiesInternal failed: ${result.value}")
                            Failure(LoadState.LoadFailed)
                        }

                        is Success -> Success(result.value)
                    }
                }
                scope.launch {
                    // Drops the cached flow once its last subscriber is gone.
                    var hasHadSubscribers = false
                    // hasHadSubscribers keeps the count of 0 reported before the first collector
                    // arrives from evicting the flow. The two-argument remove drops the entry only
                    // if it still maps to this flow. The collect never completes, so this
                    // coroutine runs until scope is cancelled.
                    lightFlow.subscriptionCount.collect { count ->
                        if (count == 0 && hasHadSubscribers) {
                            lightFlows.remove(subscription, lightFlow)
                        } else if (count > 0) {
                            hasHadSubscribers = true
                        }
                    }
                }
            }
        lightFlows[subscription] = flow
        return flow.asStateFlow()
    }

    // Named color or temperature events trigger a refetch that is applied to every cached flow. A
    // LightUpdateEvent patches only the key with a null scene and the event's gearId, so
    // scene-scoped flows for that light are left untouched.
    override fun onEntityUpdated(event: EntityModel) {
        when (event) {
            is NamedColorTrigger, is NamedColorSource -> updateAllNamedColors()
            is NamedTemperatureTrigger, is NamedTemperatureSource -> updateAllNamedTemperatures()

            is LightUpdateEvent -> lightFlows[Subscription(null, event.gearId)]?.let { flow ->
                val result = flow.value
                // Loading and failed states are kept, so an event arriving before the load
                // finishes is not applied.
                flow.value = if (result is Success) Success(result.value.applyEvent(event)) else result
            }
        }
    }

    override fun observeLight(id: String): StateFlow<Either<LoadState, LightProperties>> =
        subscribeLightPropertiesInternal(null, id) { gatewayApi.getLightProperties(id) }

    override suspend fun setLightOn(lightId: String, on: Boolean): Either<ApiError, Unit> =
        gatewayApi.setLightOn(lightId, on)

    // Collectors still hold their old flows, but later observe calls build fresh ones because the
    // cache is empty.
    override fun stop() {
        job?.cancel()
        job = null
        lightFlows.clear()
    }

    override fun start() {
        subscribeToLightEvents()
    }

    override suspend fun updateLight(
        lightId: String,
        light: de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightProperties,
    ): Either<ApiError, Unit> {
        // Marks the light as updating before the request is sent. Nothing happens if no system
        // details or light list are loaded, and this method never clears the flag again on success
        // or failure.
        detailStore.systemDetails.value?.let { detail ->
            detail.lights?.let { lights ->
                detailStore.update(
                    detail.copy(
                        lights = lights.map {
                            if (it.id == lightId) {
                                it.copy(isUpdating = true)
                            } else {
                                it
                            }
                        },
                    ),
                )
            }
        }
        return gatewayApi.setLightProperties(lightId, light)
    }

    override fun observeSceneLight(
        sceneId: String,
        lightId: String,
    ): StateFlow<Either<LoadState, LightProperties>> =
        subscribeLightPropertiesInternal(sceneId, lightId) { gatewayApi.getLightPropertiesOfScene(sceneId, lightId) }

    override suspend fun setBrightness(lightId: String, brightness: Int): Either<ApiError, Unit> =
        gatewayApi.setLightBrightness(lightId, brightness)

    // Local state is changed only after the API call succeeds; a Failure is returned unchanged.
    override suspend fun renameLight(lightId: String, newName: String): Either<ApiError, Unit> {
        val result = gatewayApi.renameLight(lightId, newName)
        if (result is Failure) return result
        // Matches on lightId alone, so both the plain flow and every scene flow for this light get
        // the new name, if they hold Success.
        for ((_, flow) in lightFlows.filter { it.key.lightId == lightId }) {
            val current = flow.value
            flow.value = if (current is Success) Success(current.value.copy(name = newName)) else current
        }
        // A null light list stays null through the safe-call map.
        detailStore.systemDetails.value?.let { detail ->
            detailStore.update(
                detail.copy(
                    lights = detail.lights?.map {
                        if (it.id == lightId) {
                            it.copy(name = newName)
                        } else {
                            it
                        }
                    },
                ),
            )
        }
        return Success(Unit)
    }

    override suspend fun applyScene(sceneId: String, sceneGear: SceneGear): Either<ApiError, Unit> =
        gatewayApi.updateScene(sceneId, sceneGear)

    // A failed fetch is dropped silently and leaves every flow as it was.
    private fun updateAllNamedColors() {
        scope.launch {
            val result = gatewayApi.getNamedColors()
            if (result is Success) {
                for ((_, flow) in lightFlows) {
                    val current = flow.value
                    flow.value = if (current is Success) {
                        Success(current.value.copy(namedColors = result.value))
                    } else {
                        current
                    }
                }
            }
        }
    }

    private fun updateAllNamedTemperatures() {
        scope.launch {
            val result = gatewayApi.getNamedTemperatures()
            if (result is Success) {
                // Mirrors updateAllNamedColors, replacing only namedTemperatures in each Success
                // value.
                for ((_, flow) in lightFlows) {
                    val current = flow.value
                    flow.value = if (current is Success) {
                        Success(current.value.copy(namedTemperatures = result.value))
                    } else {
                        current
                    }
                }
            }
        }
    }
}
