/*
 * Base presenter that links a screen to the injected event subscriber and delivers results to its
 * view. onCreate must run first: it creates coroutineScope, which every later launch uses, then
 * starts one job that calls initialize on the first message only and another that calls show on
 * each update. When a view attaches and the update-events flag is set, presenters that also
 * implement EntityEventListener get each entity change through onEntityChanged. The error helpers
 * send connection loss and 401 failures to shared handling and pass other failures to the caller.
 */
package app.connection2

import mvp.BasePresenter
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.PhoenixLink
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.PhoenixRel
import mvp.safeDeliverToView
import app.event.EventSubscriber
import features.FeatureFlags
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import mvp.PresenterScope
import connector.DisconnectFromConnectorUseCase
import app.errors.handleConnectionError
import net.grandcentrix.either.Result
import net.grandcentrix.either.fold
import net.grandcentrix.either.calladapter.CallError as ApiError
import timber.log.Timber as Logger

abstract class ConnectionHandlerPresenter<V : BaseView>(
        private val elapsedRealtime: () -> Long,
        private val coroutineContext: CoroutineContext,
        private val featureFlags: FeatureFlags = FeatureFlags.DEFAULT
) : BasePresenter<V>(), KoinComponent {

    // The presenter's coroutine scope.
    // This is initialized in onCreate().
    lateinit var coroutineScope: PresenterScope

    private var subscriptionJob: Job? = null
    private var viewJob: Job? = null

    protected val link: PhoenixLink = PhoenixLink(PhoenixRel.ALL_EVENTS, PhoenixRel.ALL_EVENTS.relName)

    private var lastUpdateTime: Long = Long.MIN_VALUE

    private val connectionService: EventSubscriber by inject()

    val dataService: DisconnectFromConnectorUseCase by inject()

    /**
     * Passes its arguments unchanged to the event subscriber, so subclasses can open their own
     * typed subscriptions.
     */
    protected fun <T: EntityModel> subscribeToEvents(topic: String, events: List<String>? = null,
                                                     expectedType: Class<T>? = null, payload: Map<String, Any> = emptyMap()): Flow<T> {
        return connectionService.subscribeToEvents(topic, events, expectedType, payload)
    }

    private fun subscribeToUpdateEvents() {
        // Each call starts another collector that is not stored in a field, so it is not one of
        // the two jobs cancelled in onDestroy.
        coroutineScope.launchInScope {
            // A runtime type check with a smart cast; a presenter that does not implement
            // EntityEventListener launches a coroutine that does nothing.
            if (this@ConnectionHandlerPresenter is EntityEventListener) {
                connectionService.subscribeToEvents<EntityModel>(link.topic, eventTypes)
                        .collect {
                            // Only changes newer than the last update are forwarded.
                            if (lastUpdateTime < elapsedRealtime()) {
                                onEntityChanged(it)
                            }
                        }
            }
        }
    }

    /**
     * Handles the failures every screen handles alike: a lost connection shows the error and a
     * 401 disconnects from the connector. Any other error goes to [onError].
     */
    protected fun handleViewError(error: ApiError, onError: () -> Unit) {
        val handled = handleConnectionError(
            error,
            onConnectionLost = { safeDeliverToView { showError() } },
            onNotAuthorizedError = { coroutineScope.launch { dataService.disconnect() } },
        )
        // Only errors that the shared connection handling did not take reach onError.
        if (!handled) onError()
    }

    protected fun logError(throwable: Throwable?, message: String) {
        Logger.e(throwable, message)
    }

    /**
     * Folds the result; without [onError] a failure goes to [handleViewError] and is shown as an
     * error.
     */
    protected fun <T> Result<ApiError, T>.foldWithErrorHandler(
        onError: (ApiError) -> Unit = { error ->
            handleViewError(error) {
                // Reached only for errors that handleViewError did not take, so these are logged
                // before the generic error is shown.
                logError(error.throwable, "Request failed")
                safeDeliverToView { showError() }
            }
        },
        onSuccess: (T) -> Unit,
    ) = fold(onError, onSuccess)

    override fun onCreate() {
        super.onCreate()
        // Create a new coroutine scope for this presenter
        coroutineScope = PresenterScope(this, coroutineContext)
        subscriptionJob = coroutineScope.launch {
            // take(1) ends collection after the first message, so initialize reaches the view once
            // per onCreate.
            connectionService.messageFlow.take(1).collect {
                safeDeliverToView { initialize() }
            }
        }
        viewJob = coroutineScope.launch {
            connectionService.updateFlow.collect {
                // The view is shown again on every state change.
                safeDeliverToView { show() }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping both collectors keeps initialize and show from reaching the view after destroy.
        subscriptionJob?.takeUnless(Job::isCancelled)?.cancel()
        viewJob?.takeUnless(Job::isCancelled)?.cancel()
    }

    override fun onViewAttached(view: V) {
        super.onViewAttached(view)
        // The flags are FeatureFlags.DEFAULT unless others are passed in. They decide whether
        // entity updates are subscribed at all, and each attach with the flag set subscribes
        // again.
        if (featureFlags.isUpdateEventsEnabled()) {
            subscribeToUpdateEvents()
        }
    }
}
