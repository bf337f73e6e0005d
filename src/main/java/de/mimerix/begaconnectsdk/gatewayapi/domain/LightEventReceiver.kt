package de.mimerix.begaconnectsdk.gatewayapi.domain

import android.os.Handler
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.data.DataRepository
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import app.event.EventSubscriber
import app.gateway.allEventsLink
import app.gateway.eventTypes
import app.gateway.subscriptionParams
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Abstract class that manages light-related event subscriptions in a coroutine-based system.
 *
 * Implements KoinComponent for dependency injection and DefaultLifecycleObserver for lifecycle-aware operations.
 *
 * @param coroutineContext The coroutine context for the internal CoroutineScope.
 * @param scopedEventUpdateServiceFactory Factory function that creates an EventSubscriber.
 * @param processLifecycle Lifecycle this receiver registers itself on.
 * @param mainHandler Handler used to register the lifecycle observer on the main thread.
 */
abstract class LightEventReceiver(
    coroutineContext: CoroutineContext,
    private val scopedEventUpdateServiceFactory: (KoinComponent) -> EventSubscriber,
    private val processLifecycle: Lifecycle,
    mainHandler: Handler
): KoinComponent, DefaultLifecycleObserver {

    /**
     * Lazy-initialized DataRepository used to check the connection state.
     */
    private val repository: DataRepository by inject()

    /**
     * Coroutine scope for managing light event subscriptions.
     */
    protected val scope: CoroutineScope = CoroutineScope(coroutineContext)

    /**
     * Non-null once a subscription has been started, even after it is cancelled; onStart uses this
     * to decide whether to re-subscribe.
     */
    protected var job: Job? = null

    protected abstract fun onEntityUpdated(event: EntityModel)

    private fun createEventService(): EventSubscriber {
        return scopedEventUpdateServiceFactory(this)
    }

    /**
     * Cancels the previous job first, so repeated calls never leave two sets of collectors sending
     * duplicate updates.
     */
    protected fun subscribeToLightEvents() {
        job?.cancel()
        // Both streams run as children of one job, so cancelling job stops both. A failure in
        // either child cancels the parent job and the other stream with it.
        job = scope.launch {
            async {
                // Each stream gets its own EventSubscriber from the factory, so the two
                // subscriptions share no subscriber instance.
                createEventService()
                    .subscribeToEvents<EntityModel>(allEventsLink.topic, eventTypes)
                    .collect { onEntityUpdated(it) }
            }
            async {
                createEventService()
                    .subscribeToEvents<EntityModel>("status", listOf("status_update"), payload = subscriptionParams)
                    .collect { onEntityUpdated(it) }
            }
        }
    }

    /**
     * Lifecycle callback. Re-subscribes to light events if a subscription was started before
     * and the repository is connected.
     */
    override fun onStart(owner: LifecycleOwner) {
        // Re-subscribes only when both conditions hold. The first subscription must come from
        // subscribeToLightEvents, because onStart alone never starts one.
        if (job != null && repository.isConnected){
            subscribeToLightEvents()
        }
    }

    init {
        // addObserver must be called on the main thread, so it is posted rather than called
        // directly. This means the observer is attached some time after construction.
        mainHandler.post { processLifecycle.addObserver(this) }
    }
}
