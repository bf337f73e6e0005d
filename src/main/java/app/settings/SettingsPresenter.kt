/*
 * Drives the settings screen. On attach it reports login state and backend version, and it handles
 * connector picks by their state. A CONNECTED connector shows its name at once. A NOT_AVAILABLE
 * one goes to selectSystem and shows loading. An AVAILABLE one is stored as pendingConnector until
 * processPendingConnector disconnects the current connector and connects to it. From onCreate to
 * onDestroy a job collects settingsStore's messageFlow and notifies the view on each message.
 */
package app.settings

import app.event.EventSubscriber
import app.known.KnownConnectorAdapter.ConnectorState
import app.known.KnownConnectorModel
import app.known.KnownConnectorsPresenter
import app.prefs.AppSettings
import cloud.ellazo.CloudApi
import auth.connection.BegaIdConnection
import auth.connection.ConnectionHolder
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ProductType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mvp.PresenterScope
import org.koin.core.component.inject
import mvp.safeDeliverToView
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class SettingsPresenter(
    private val begaIdConnection: BegaIdConnection = ConnectionHolder.begaIdConnection,
    cloudApi: CloudApi,
    keyValueStorage: AppSettings,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : KnownConnectorsPresenter<SettingsView>(cloudApi, keyValueStorage, begaIdConnection) {

    override val scope = PresenterScope(this, coroutineContext)

    /**
     * Each list passed to this callback goes straight to the view's showConnectors.
     */
    override val connectorsCallback: (List<KnownConnectorModel>) -> Unit =
        { list -> safeDeliverToView { showConnectors(list) } }

    private val cloudMgmtApi: ZalveRenCloudMgmtApi by inject()

    private val settingsStore: EventSubscriber by inject()

    /**
     * Holds the collection job started in onCreate, so onDestroy can cancel it.
     */
    private var loadJob: Job? = null

    private fun loadSettingsMode() {
        scope.execute {
            val loggedIn = begaIdConnection.isAlreadyLoggedIn()
            safeDeliverToView { showLoginState(if (loggedIn) LoginState.LOGGED_IN else LoginState.LOGGED_OUT) }
        }
    }

    /**
     * Acts on a connector by its state; any state other than the three handled ones falls into the
     * empty else branch and does nothing.
     */
    private fun handleConnectorState(connector: KnownConnectorModel) {

        when (connector.state) {
            ConnectorState.CONNECTED -> safeDeliverToView {
                showConnectorName(connector.name)
            }

            // The third argument is true only when the connector is zalveRen and its product type
            // is DALI. For example, zalveRen with any other product type passes false.
            ConnectorState.NOT_AVAILABLE -> selectSystem(
                connector.systemId,
                connector.zalveRen,
                connector.zalveRen && connector.productType == ProductType.DALI
            ).also { safeDeliverToView { showLoading() } }

            ConnectorState.AVAILABLE -> scope.execute {
                // Disconnect runs before connect. On Success the view gets the connector name; on
                // Failure it logs the error and the view gets showRetry instead.
                connectorRepository.disconnect()
                val apiResult =
                    systemRepository.connect(
                        connector.baseUrlId,
                        connector.zalveRen,
                        connector.zalveRen && connector.productType == ProductType.DALI
                    )
                when (apiResult) {
                    is Success -> {
                        Timber.tag(javaClass.simpleName).v("Connected to connector: ${connector.baseUrlId}")
                        safeDeliverToView { showConnectorName(connector.name) }
                    }

                    is Failure -> {
                        Timber.tag(javaClass.simpleName)
                            .e(apiResult.error.throwable, "Could not connect to connector: ${connector.baseUrlId}")
                        safeDeliverToView { showRetry() }
                    }
                }
            }

            else -> {}
        }
    }

    override fun onAttachView(view: SettingsView) {
        super.onAttachView(view)
        loadSettingsMode()
        // Both outcomes hand the view a version string; on Failure the error is logged and "--" is
        // shown.
        scope.execute {
            when (val apiResult = cloudMgmtApi.getBackendInfo()) {
                is Success -> {
                    safeDeliverToView { showBackendVersion(apiResult.value.version) }
                }

                is Failure -> {
                    val version = "--"
                    Timber.tag(javaClass.simpleName).e(apiResult.error.throwable, "Failed to get backend information")
                    safeDeliverToView { showBackendVersion(version) }
                }
            }
        }
    }

    /**
     * Refresh only calls triggerCloudSync.
     */
    fun refresh() {
        triggerCloudSync()
    }

    /**
     * Holds one AVAILABLE connector from onConnectorChanged; a later AVAILABLE pick replaces it.
     */
    private var pendingConnector: KnownConnectorModel? = null

    /**
     * Does nothing when no connector is held. Otherwise it handles the held connector once and
     * then clears it, so a second call does not connect again.
     */
    fun processPendingConnector() {
        pendingConnector?.let {
            handleConnectorState(it)
            pendingConnector = null
        }
    }

    fun clearPendingConnector() {
        pendingConnector = null
    }

    /**
     * CONNECTED and NOT_AVAILABLE connectors are handled at once. An AVAILABLE one is only stored
     * and shown, and no connect happens until processPendingConnector is called.
     */
    fun onConnectorChanged(connector: KnownConnectorModel) {
        when (connector.state) {
            ConnectorState.CONNECTED -> handleConnectorState(connector)
            ConnectorState.NOT_AVAILABLE -> handleConnectorState(connector)
            ConnectorState.AVAILABLE -> {
                pendingConnector = connector
                safeDeliverToView { showConnector(connector) }
            }

            else -> {}
        }
    }

    override fun onCreate() {
        super.onCreate()
        loadJob = scope.launch {
            // The flow holds no value, so every close of the event connection reaches the view.
            settingsStore.messageFlow.collect {
                safeDeliverToView { onSettingsChanged() }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when onCreate never set the job, and cancel is only called on a job that is not
        // yet cancelled.
        loadJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

}
