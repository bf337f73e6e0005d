/*
 * Contract for two change-signal flows and for typed topic subscriptions that return a Flow of
 * entity models.
 */
package app.event

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface EventSubscriber {
    val messageFlow: SharedFlow<Unit>
    val updateFlow: SharedFlow<Unit>
    /**
     * Only topic is required; implementations inherit these defaults, so any caller may leave out
     * events, expectedType and payload.
     */
    fun <T : EntityModel> subscribeToEvents(
        topic: String,
        events: List<String>? = null,
        expectedType: Class<T>? = null,
        payload: Map<String, Any> = emptyMap()
    ): Flow<T>
}
