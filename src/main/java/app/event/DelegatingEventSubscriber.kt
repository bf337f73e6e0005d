/*
 * Implements EventSubscriber by forwarding every call to a LifecycleEventClient, so holders of
 * this object reach only the subscription side of that client.
 */
package app.event

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

class DelegatingEventSubscriber(
    private val eventClient: LifecycleEventClient,
) : EventSubscriber {
    /**
     * Read from the client once at construction and stored; later reads return this stored
     * reference.
     */
    override val messageFlow: SharedFlow<Unit> = eventClient.messageFlow

    override val updateFlow: SharedFlow<Unit> = eventClient.updateFlow

    override fun <T : EntityModel> subscribeToEvents(
        topic: String,
        events: List<String>?,
        expectedType: Class<T>?,
        payload: Map<String, Any>
    ): Flow<T> {
        // All four arguments are passed on explicitly, so the defaults declared on EventSubscriber
        // are what reach the client.
        return eventClient.subscribeToEvents<T>(topic, events, expectedType, payload)
    }
}
