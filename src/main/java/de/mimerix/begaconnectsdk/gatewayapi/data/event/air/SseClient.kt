/*
 * Keeps a server-sent-events connection to a gateway, turns named events into device events and
 * republishes them on coroutine flows. The EventSource calls this object's handler methods, and
 * each JSON payload is decoded by an adapter chosen from the event name. Results are emitted on
 * shared flows from a background scope. Transport errors are signalled on messageFlow and idle
 * timeouts on updateFlow. Lifecycle callbacks close the stream on stop and reopen it on the next
 * start, but the first connect must be called directly.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.launchdarkly.eventsource.EventHandler
import com.launchdarkly.eventsource.EventSource
import com.launchdarkly.eventsource.MessageEvent

import com.squareup.moshi.Moshi

import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel

import app.event.DeviceEvent
import app.event.LifecycleEventClient

import java.net.URI

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.mapNotNull

import okhttp3.OkHttpClient

import json.JsonConfig

open class SseClient(
    url: String,
    client: OkHttpClient,
    private val logger: (Int, String) -> Unit = NoOpLogger,
    private val moshi: Moshi = JsonConfig.create(),
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : LifecycleEventClient, EventHandler {
    // Define a CoroutineScope for your class

    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    /**
     * These shared flows have no replay and no buffer, so emit waits for collectors and a signal
     * sent while nobody collects is lost.
     */
    private val errorEvents = MutableSharedFlow<Unit>()
    private val errorFlow = errorEvents.asSharedFlow()

    private val idleTimeoutEvents = MutableSharedFlow<Unit>()
    private val idleTimeoutFlow = idleTimeoutEvents.asSharedFlow()

    private val events = MutableSharedFlow<DeviceEvent>()


    /**
     * Holds the running source so that disconnect can close it; it is null while disconnected.
     */
    private var eventSource: EventSource? = null

    /**
     * Each connect builds a fresh EventSource from this one builder, with this object registered
     * as the event handler.
     */
    open val requestBuilder =
        EventSource.Builder(this, URI.create(url))
            .client(client)

    /**
     * Only onStop sets this, so onStart reconnects after a background stop but does nothing on the
     * first start.
     */
    private var inBackground = false

    /**
     * The event name selects the Moshi adapter: for example, "GearLevelUpdateEvent" decodes the
     * data as GearLevelUpdateEvent before conversion to a common event. Unknown names or a null
     * decode give null.
     */
    private fun parseEvent(
        moshi: Moshi,
        messageEvent: String,
        data: String,
    ) = when (messageEvent) {
        "GearChannelsUpdateEvent" -> moshi.adapter(GearChannelsUpdateEvent::class.java)
        "GearLevelUpdateEvent" -> moshi.adapter(GearLevelUpdateEvent::class.java)
        "GearScenePendingStateUpdateEvent" -> moshi.adapter(GearScenePendingStateUpdateEvent::class.java)
        "GearPendingStateUpdateEvent" -> moshi.adapter(GearPendingStateUpdateEvent::class.java)
        "GearColorUpdateEvent" -> moshi.adapter(GearColorUpdateEvent::class.java)
        "GearTemperatureUpdateEvent" -> moshi.adapter(GearTemperatureUpdateEvent::class.java)
        "GearSceneAttachStateUpdateEvent" -> moshi.adapter(GearSceneAttachStateUpdateEvent::class.java)
        "AutomationPendingStateUpdateEvent" -> moshi.adapter(AutomationPendingStateUpdateEvent::class.java)
        else -> null
    }?.fromJson(data)?.toCommonEvent()

    override fun onError(t: Throwable) {
        logger(Log.ERROR, "onError: ${t.message}")
        // The emit is launched so that the source's callback does not wait on collectors.
        scope.launch {
            errorEvents.emit(Unit)
        }
    }

    override fun onComment(comment: String) {
        logger(Log.DEBUG, "onComment: $comment")
    }

    /**
     * Close runs on the scope's dispatcher; the source is taken at once, so a connect issued right
     * after keeps its new source.
     */
    override fun disconnect() {
        logger(Log.DEBUG, "Disconnecting from SSE Stream")
        val source = eventSource
        eventSource = null
        scope.launch {
            source?.close()
        }
    }

    override fun connect() {
        logger(Log.DEBUG, "Connecting to SSE Stream. State: ${eventSource?.state}")
        val newEventSource = requestBuilder.build()
        newEventSource.start()
        this.eventSource = newEventSource
    }

    override fun onOpen() {
        logger(Log.DEBUG, "onOpen")
    }

    /**
     * Returns the single shared event stream cast to T; the topic, the names, the type and the
     * payload do not narrow it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : EntityModel> subscribeToEvents(
        topic: String,
        events: List<String>?,
        expectedType: Class<T>?,
        payload: Map<String, Any>,
    ): Flow<T> = this.events.mapNotNull { it as? T }

    override fun onMessage(
        event: String,
        messageEvent: MessageEvent,
    ) {
        logger(Log.DEBUG, "onMessage: $event, $messageEvent")
        val data = messageEvent.data
        val deviceEvent = parseEvent(moshi, event, data)
        if (deviceEvent != null) {
            scope.launch {
                // The idle timeout is signalled on updateFlow first, and the event itself is still
                // passed to subscribers afterwards.
                if (deviceEvent.deviceState == DeviceState.IDLE_TIMEOUT) {
                    idleTimeoutEvents.emit(Unit)
                }
                events.emit(deviceEvent)
            }
        } else {
            logger(Log.DEBUG, "Unknown/ignored Event: $event, $messageEvent")
        }
    }

    override val updateFlow: SharedFlow<Unit> = idleTimeoutFlow

    override fun onClosed() {
        logger(Log.DEBUG, "onClosed")
    }

    override val messageFlow: SharedFlow<Unit>
        get() = errorFlow

    override fun onStop(owner: LifecycleOwner) {
        logger(Log.DEBUG, "App going to background, closing SSE connection")
        inBackground = true
        disconnect()
    }

    override fun onStart(owner: LifecycleOwner) {
        if (inBackground) {
            logger(Log.DEBUG, "App returning to foreground, reopening SSE connection")
            // Builds a new source, because disconnect has already dropped the old one.
            connect()
            inBackground = false
        }
    }
}
