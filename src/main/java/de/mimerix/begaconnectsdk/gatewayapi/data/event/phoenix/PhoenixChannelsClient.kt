/*
 * Keeps one Phoenix Channels websocket to the gateway open and turns its topic messages into typed
 * event flows. connect builds the socket URL from the connector id and a fresh access token, and
 * OkHttp then drives this object's listener callbacks. Outgoing joins and heartbeats go to the
 * current socket object if there is one; otherwise they wait in an unbounded channel that onOpen
 * drains. Incoming messages are routed by topic into per-topic shared flows, which
 * subscribeToEvents filters and maps. Heartbeat replies drive a 30-second liveness check, and
 * lifecycle pause and resume close and reopen the socket.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.phoenix

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.event.lightEventsForPayload
import app.event.sourceEventsForPayload
import app.event.triggerEventsForPayload
import app.event.LifecycleEventClient
import auth.connection.BegaIdConnection
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EmptyEntityModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import de.mimerix.begaconnectsdk.siren.model.Entity
import mappers.mapperFor
import java.net.URL
import json.JsonConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import app.data.DataRepository
import status.StatusUpdateMapper

/**
 * The class is its own OkHttp listener, so every socket it creates reports back to these
 * callbacks. The URL generator and the repository are injected through Koin.
 */
internal class PhoenixChannelsClient(
    private val begaIdConnection: BegaIdConnection,
    private val okHttpClient: OkHttpClient,
    private val logger: ((Int, String) -> Unit)?,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : WebSocketListener(), LifecycleEventClient,
    KoinComponent {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the emits, the forwarding job
     * or the heartbeat job.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    private val messageAdapter = JsonConfig.create().adapter(Message::class.java)
    /**
     * Holds one flow per joined topic, and a join is sent only when a topic is first added. The
     * map is cleared on every close or failure, so flows handed out earlier stop receiving and the
     * next subscribe sends a fresh join.
     */
    private val topicFlows = mutableMapOf<String, MutableSharedFlow<Message>>()
    /**
     * UNLIMITED capacity means trySend never fails for lack of space. resetConnectionState does
     * not clear this queue, so queued messages survive until the next open.
     */
    private val messagesToForwardToWebsocket = Channel<Message>(Channel.UNLIMITED)
    /**
     * Has no replay or buffer, so a close emitted while nobody collects is lost.
     */
    private val closeSubject = MutableSharedFlow<Unit>()
    private val onClose = closeSubject.asSharedFlow()
    private val openSubject = MutableSharedFlow<Unit>()
    private val onOpen = openSubject.asSharedFlow()

    private var webSocket: WebSocket? = null
    private var heartbeatJob: Job? = null
    /**
     * Holds the ref of the heartbeat in flight. onMessage accepts only a phx_reply carrying this
     * exact ref.
     */
    private var heartbeatRef = 0
    private var heartbeatAcked = true
    private var manualDisconnect = false
    private var appInBackground = false
    private var forwardJob: Job? = null
    @Volatile
    private var heartbeatTimedOutSocket: WebSocket? = null

    private val baseUrlGenerator: (String, Boolean) -> String by inject(named("BASE_URL_GENERATOR"))

    private val repositoryForSdk: DataRepository by inject()

    /**
     * Leaves manualDisconnect and appInBackground alone, so the callback that follows can still
     * decide whether to report the close.
     */
    private fun resetConnectionState() {
        webSocket = null
        topicFlows.clear()
        heartbeatJob?.cancel()
        heartbeatJob = null
        heartbeatRef = 0
        forwardJob?.cancel()
        forwardJob = null
    }

    private fun emitWebSocketClosed() {
        logger?.invoke(Log.DEBUG, "Emitting websocket closed event to subscribers")
        coroutineScope.launch { closeSubject.emit(Unit) }
    }

    private fun <T> decodePayloadAs(payload: Map<String, Any?>, clazz: Class<T>): T {
        return mapperFor(clazz).invoke(payload.toEntity())
    }

    private fun sendRaw(webSocket: WebSocket, message: Message) {
        val messageString = messageAdapter.toJson(message)
        webSocket.send(messageString)
        logger?.invoke(Log.DEBUG, "Websocket message sent: $messageString")
    }

    // Without an open socket the message is queued and forwarded once the socket opens.
    private fun sendOrQueue(message: Message) {
        webSocket?.let { sendRaw(it, message) } ?: messagesToForwardToWebsocket.trySend(message)
    }

    private fun Map<String, Any?>.toEntity(): Entity {
        // Entries with null values are dropped, so {a=1, b=null} becomes properties {a=1}.
        return Entity(properties = mapNotNull { it.value?.let { value -> it.key to value } }
            .toMap())
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        logger?.invoke(
            Log.DEBUG,
            "Websocket closed with code: $code ${CloseCode.fromCode(code)}, reason: $reason"
        )
        resetConnectionState()
        // A deliberate disconnect, a background close or a heartbeat timeout close (already
        // reported) is not reported as a close. onFailure reports one unless the heartbeat did.
        if (!manualDisconnect && !appInBackground && webSocket !== heartbeatTimedOutSocket) {
            emitWebSocketClosed()
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        logger?.invoke(
            Log.DEBUG,
            "Websocket closing with code: $code ${CloseCode.fromCode(code)}, reason: $reason"
        )
    }

    /**
     * manualDisconnect stays true until the next connect. onFailure ignores this flag and still
     * reports.
     */
    override fun disconnect() {
        manualDisconnect = true
        webSocket?.close(code = CloseCode.NORMAL_CLOSURE.code, reason = "Client disconnected")
    }

    override fun connect() {
        manualDisconnect = false
        // Without a connector id, connect returns without opening a socket or reporting anything.
        val baseUrl = repositoryForSdk.connectorId ?: return
        // The socket field is assigned only after the token call returns. Until then sendOrQueue
        // puts messages in the queue.
        coroutineScope.launch {
            val accessToken =
                begaIdConnection.provideAccessTokenWithRefresh()
            // The protocol, host and port of the generated URL are used; its path is not carried
            // over.
            val urlComponents = URL(baseUrlGenerator(baseUrl, false))
            // Only the scheme, host and port are taken from the generated URL. A port of -1 means
            // none was given, so the scheme's default is used.
            val httpUrl = HttpUrl.Builder()
                .scheme(urlComponents.protocol)
                .host(urlComponents.host)
                .apply { if (urlComponents.port != -1) port(urlComponents.port) }
                .addPathSegments("socket/websocket")
                .addQueryParameter(name = "token", value = accessToken)
                .build()
            val request = Request.Builder()
                .url(httpUrl)
                .build()
            webSocket = okHttpClient.newWebSocket(request, this@PhoenixChannelsClient)
        }
    }

    /**
     * Reports a close even after a manual disconnect or a move to the background, unless the
     * heartbeat already reported this socket.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        logger?.invoke(Log.ERROR, "Websocket failure: ${t.message}")
        resetConnectionState()
        if (webSocket !== heartbeatTimedOutSocket) {
            emitWebSocketClosed()
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T : EntityModel> subscribeToEvents(
        topic: String,
        events: List<String>?,
        expectedType: Class<T>?,
        payload: Map<String, Any>
    ): Flow<T> {
        // A null events list passes every message, and an empty list passes none. For example,
        // ["insert"] passes only insert events.
        return topicFlows.getOrPut(topic) {
            sendOrQueue(Message(topic = topic, event = "phx_join", payload = payload, ref = 0))
            MutableSharedFlow()
        }.asSharedFlow()
            .filter { message -> events == null || (events.isNotEmpty() && events.any { it == message.event }) }
            .flatMapMerge {
                // A non-null expectedType takes precedence over the event-name mappers. A null or
                // empty payload yields EmptyEntityModel. The cast is unchecked, so T is whatever
                // the chosen mapper returns.
                when {
                    expectedType != null && it.payload != null && it.payload.isNotEmpty() -> flowOf(
                        decodePayloadAs(it.payload, expectedType)
                    )

                    it.event == "status_update" && it.payload != null && it.payload.isNotEmpty() ->
                        StatusUpdateMapper.map(it.payload).asFlow()

                    it.event == "insert" && it.payload != null && it.payload.isNotEmpty() ->
                        triggerEventsForPayload(it.payload).asFlow()

                    it.event == "update" && it.payload != null && it.payload.isNotEmpty() ->
                        lightEventsForPayload(it.payload).asFlow()

                    it.event == "delete" && it.payload != null && it.payload.isNotEmpty() ->
                        sourceEventsForPayload(it.payload).asFlow()

                    else -> flowOf(EmptyEntityModel)
                }
            } as Flow<T>
    }

    /**
     * Emits once each time a socket opens.
     */
    override val updateFlow: SharedFlow<Unit> = onOpen

    /**
     * Emits whenever a close is reported, under the rules in onClosed, onFailure and the
     * heartbeat.
     */
    override val messageFlow: SharedFlow<Unit> = onClose

    override fun onMessage(webSocket: WebSocket, text: String) {
        logger?.invoke(Log.DEBUG, "Message received: $text")
        // Text that decodes to null is ignored.
        val decodedMessage = messageAdapter.fromJson(text) ?: return
        if (decodedMessage.topic == "phoenix") {
            // A late reply to an older ref does not count as an acknowledgement.
            if (decodedMessage.event == "phx_reply" && decodedMessage.ref != null && decodedMessage.ref == heartbeatRef) {
                heartbeatAcked = true
            }
        } else {
            // Messages for topics that are not in the map are dropped.
            coroutineScope.launch {
                topicFlows[decodedMessage.topic]?.emit(decodedMessage)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        logger?.invoke(Log.DEBUG, "App going to background, closing websocket")
        // Setting this flag first keeps the resulting onClosed from reporting a close.
        appInBackground = true
        webSocket?.close(CloseCode.GOING_AWAY.code, "App going to background")
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        logger?.invoke(Log.DEBUG, "Websocket open with response: $response")
        coroutineScope.launch { openSubject.emit(Unit) }

        // Drains both the messages queued before the open and any queued later, sending them on
        // this socket.
        forwardJob = coroutineScope.launch {
            messagesToForwardToWebsocket.receiveAsFlow().collect { message ->
                sendRaw(webSocket, message)
            }
        }

        // Each round clears the ack, sends a heartbeat and waits 30 s. For example, if ref 0 is
        // sent and a reply with ref 0 arrives in time, the next round sends ref 1. Without a
        // reply, the socket is marked and reported closed once, then closed with PROTOCOL_ERROR.
        heartbeatJob = coroutineScope.launch {
            while (isActive) {
                heartbeatAcked = false
                sendOrQueue(Message(topic = "phoenix", event = "heartbeat", ref = heartbeatRef))
                delay(30000)
                if (!heartbeatAcked) {
                    logger?.invoke(Log.DEBUG, "Heartbeat timeout, closing websocket")
                    heartbeatTimedOutSocket = webSocket
                    emitWebSocketClosed()
                    webSocket.close(CloseCode.PROTOCOL_ERROR.code, "Heartbeat timeout")
                    return@launch
                }
                heartbeatRef += 1
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Reconnects only when onPause closed the socket, not after a manual disconnect.
        if (appInBackground) {
            appInBackground = false
            logger?.invoke(Log.DEBUG, "App returning to foreground, reopening websocket")
            connect()
        }
    }
}
