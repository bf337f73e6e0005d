/*
 * Tears down the active connector session, and does nothing when no connector id is stored. The
 * event client is disconnected on the calling coroutine. The rest of the cleanup runs on
 * mainDispatcher, and disconnect suspends until that cleanup finishes.
 */
package connector

import androidx.lifecycle.Lifecycle
import app.di.getEventClientScope
import app.di.getScopedEventClient
import app.gateway.LightGateway
import app.gateway.SystemRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber as Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.data.DataRepository

class DisconnectFromConnectorUseCaseImpl(
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main, //setting UI to default Main Dispatcher
    private val processLifecycle: Lifecycle,
) : DisconnectFromConnectorUseCase, KoinComponent {
    private val localStore: DataRepository by inject()
    private val connectionState: SystemRepository by inject()
    private val connectorSession: LightGateway by inject()


    override suspend fun disconnect() {
        if (localStore.connectorId != null) {
            Logger.d("Disconnect from connector: ${localStore.connectorId}")
            getScopedEventClient().disconnect()
            // On the main dispatcher: remove the observer, stop the session and clear the stored state, then wait for it
            CoroutineScope(mainDispatcher).launch() {
                // This runs on mainDispatcher, which mirrors the main-thread addObserver post in
                // ConnectToConnectorUseCaseImpl.
                processLifecycle.removeObserver(getScopedEventClient())
                connectionState.refresh()
                connectorSession.stop()
                localStore.connectorId = null
                localStore.isZalveRen = null
                localStore.isConnected = false
                // The scope is closed last, after removeObserver has fetched the scoped event
                // client from it.
                getEventClientScope().close()
            }.join()
        }
    }
}
