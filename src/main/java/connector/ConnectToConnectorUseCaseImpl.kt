/*
 * Connects the app to a connector. connect first decides whether a reachability check is needed.
 * doConnect then saves the connector id and flags in the repository and settings, restarts the
 * scoped event client and the session, and registers the client as a lifecycle observer on the
 * main thread. The dependencies are injected lazily by Koin, so the named check-connection binding
 * must be registered before the first check runs.
 */
package connector

import android.os.Handler
import androidx.lifecycle.Lifecycle
import app.connect.CheckConnectionService as ConnectionChecker
import app.di.getScopedEventClient
import net.grandcentrix.either.calladapter.CallError as ApiError
import errors.NoConnectionError
import app.gateway.LightGateway
import app.gateway.SystemRepository
import timber.log.Timber as Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import app.prefs.AppSettings
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import app.data.DataRepository

class ConnectToConnectorUseCaseImpl(
    private val mainHandler: Handler,
    private val processLifecycle: Lifecycle,
    private val keyValueStorage: AppSettings = AppSettings.getStore()
) : ConnectToConnectorUseCase, KoinComponent {
    /**
     * This is resolved with the "CHECK_CONNECTION_CLASSIC" qualifier and is read only in the
     * branch where neither isZalveRen nor isClassicConnectorCloud is true.
     */
    private val gateway: ConnectionChecker by inject(named("CHECK_CONNECTION_CLASSIC"))
    private val localStore: DataRepository by inject()
    private val connectionState: SystemRepository by inject()
    private val connectorSession: LightGateway by inject()


    override suspend fun connect(
        connectorId: String,
        isZalveRen: Boolean,
        isClassicConnectorCloud: Boolean
    ): Result<ApiError, Unit> {
        // Air and cloud connectors are connected without checking the connection first
        return if (isZalveRen || isClassicConnectorCloud) {
            doConnect(
                connectorId, isZalveRen, isClassicConnectorCloud
            )
            Success(Unit)
        } else if (gateway.checkConnector(connectorId)) {
            doConnect(connectorId, isZalveRen, isClassicConnectorCloud)
            Success(Unit)
        } else {
            // When checkConnector returns false, nothing is stored or started, and the caller gets
            // a NoConnectionError that names the connector id.
            Failure(NoConnectionError("No connection to $connectorId"))
        }
    }

    private fun doConnect(
        connectorId: String, isZalveRen: Boolean, isClassicConnectorCloud: Boolean
    ) {
        localStore.connectorId = connectorId
        localStore.isZalveRen = isZalveRen
        localStore.isClassicConnectorCloud = isClassicConnectorCloud

        keyValueStorage.setConnectorBaseUrlId(connectorId)
        // Clear data/states first, then (re)start connection and subscribe to new client
        getScopedEventClient().connect()
        connectionState.clear()
        connectorSession.start()
        // Lifecycle observers are added on the main thread, so the call is posted to mainHandler
        // and doConnect returns before the observer is registered.
        mainHandler.post {
            processLifecycle.addObserver(getScopedEventClient())
        }
        // isConnected becomes true right after the post is queued, so for a short time it can be
        // true while the event client is not yet observing the lifecycle.
        localStore.isConnected = true
        Logger.d("Connected to connector: $connectorId")

    }
}
