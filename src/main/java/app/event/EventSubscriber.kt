package app.event

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import kotlinx.coroutines.flow.c_2
import kotlinx.coroutines.flow.u_2
import od.v_2

interface EventSubscriber {
    val messageFlow: u_2<v_2>
    val updateFlow: u_2<v_2>
    /**
     * Defaults: no event filter, no expected type and an empty payload.
     */
    fun <T : EntityModel> subscribeToEvents(
        topic: String,
        events: List<String>? = null,
        expectedType: Class<T>? = null,
        payload: Map<String, Any> = emptyMap()
    ): c_2<T>
}
