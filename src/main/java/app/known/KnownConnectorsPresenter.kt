/*
 * Loads the user's known connectors from two cloud sources in parallel and merges them. It then
 * checks each connector's reachability every 30 seconds and hands sorted lists to a callback that
 * subclasses supply. triggerCloudSync fills connectorStates, keyed by model id, and starts a
 * ticker that drives requestStatesForGateway. Each check replaces one entry and republishes the
 * whole map. Two volatile flags stop a sync or a round of checks from overlapping itself, and
 * onViewDetached clears both.
 */
package app.known

import auth.connection.BegaIdConnection
import cloud.ellazo.CloudApi
import app.connect.CheckConnectionService as ConnectionChecker
import app.data.DataRepository
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ProductType
import mvp.safeDeliverToView
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mvp.PresenterScope
import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.calladapter.HttpError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import mvp.BasePresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import app.prefs.AppSettings
import timber.log.Timber
import connector.ConnectToConnectorUseCase
import connector.DisconnectFromConnectorUseCase

/**
 * Subclasses provide the coroutine scope for all work and the callback that receives every
 * published list.
 */
abstract class KnownConnectorsPresenter<V : ConnectorView>(
    private val cloudApiService: CloudApi,
    private val keyValueStorage: AppSettings,
    private val begaIdConnection: BegaIdConnection
) : BasePresenter<V>(), KoinComponent {

    /**
     * True from the start of a sync until its merged result is handled or the view detaches, so
     * repeated attach calls cannot start a second sync.
     */
    @Volatile
    private var cloudSyncTriggered = false
    /**
     * True while one round of checks runs; ticks that arrive during that time are skipped.
     */
    @Volatile
    private var statesRequested = false
    /**
     * Replaced wholesale on each successful sync and then changed entry by entry by the state
     * checks.
     */
    private var connectorStates: MutableMap<String, KnownConnectorModel> = mutableMapOf()
    private var selectedSystem: SystemToRemove? = null

    private val airCloudApi: ZalveRenCloudMgmtApi by inject()
    /**
     * The qualifier selects which ConnectionChecker binding is injected; it checks classic
     * connectors only.
     */
    private val connectorStatusService: ConnectionChecker by inject(named("CHECK_CONNECTION_CLASSIC"))

    abstract val scope: PresenterScope

    abstract val connectorsCallback: (List<KnownConnectorModel>) -> Unit

    override fun onViewAttached(view: V) {
        super.onViewAttached(view)
        if (!cloudSyncTriggered) {
            triggerCloudSync()
        }
    }

    protected val preferences: DataRepository by inject()
    protected val systemRepository: ConnectToConnectorUseCase by inject()
    protected val connectorRepository: DisconnectFromConnectorUseCase by inject()

    fun onLogoutClicked() {
        // The stored base URL id is cleared before the logout request, so the app no longer points
        // at a connector even if the coroutine never completes.
        keyValueStorage.setConnectorBaseUrlId(null)
        scope.launch {
            // The value returned by logout() is opened as a URL. After that, the start screen is
            // shown only if a view is still attached.
            view.openUrl(begaIdConnection.logout().toString())
            safeDeliverToView { openStartActivity() }
        }
    }

    fun clearSelectedSystem() {
        selectedSystem = null
    }

    /**
     * The selection is left in place, so applying it again shows the same connector until
     * clearSelectedSystem or selectSystem runs.
     */
    fun applySelectedSystem() {
        val selection = selectedSystem
        if (selection != null) {
            safeDeliverToView {
                showConnector(selection.id, selection.isZalveRen, selection.isClassicConnectorCloud)
            }
        }
    }

    fun selectSystem(systemId: String, zalveRen: Boolean, classicConnectorCloud: Boolean) {
        selectedSystem = SystemToRemove(systemId, zalveRen, classicConnectorCloud)
    }

    fun triggerCloudSync() {
        if (cloudSyncTriggered) return
        cloudSyncTriggered = true
        // Only one Failure is reported if both fetches fail: reduce returns b, which is the air
        // error. If just one source fails, the other's list is used alone.
        scope.launchTask {
            listOf(
                async { fetchClassicConnectors() },
                async { fetchAirConnectors() },
            )
                .awaitAll()
                // A failure gives way to the next result; two successes are concatenated
                .reduce { a, b ->
                    when (a) {
                        is Failure -> b
                        is Success -> when (b) {
                            is Failure -> a
                            is Success -> Success(a.value + b.value)
                        }
                    }
                }.also { result ->
                    cloudSyncTriggered = false
                    // The flag is reset before the result is handled, so a retry from showRetry
                    // can start a fresh sync.
                    when (result) {
                        is Failure ->
                            safeDeliverToView {
                                val error = result.value
                                // A 401 from either source sends the user back to the start
                                // screen. Any other error offers a retry. A classic 404 never
                                // reaches here, because it was turned into an empty list.
                                if (error is HttpError && error.statusCode == 401) {
                                    openStartActivity()
                                } else {
                                    showRetry()
                                }
                            }

                        is Success -> {
                            // Classic models come before air models in the merged list. If two
                            // models share an id, associateBy keeps the later one, so the air
                            // model wins.
                            connectorStates = result.value.associateBy { it.id }.toMutableMap()
                            // With no connectors, the empty list is published once and no polling
                            // starts.
                            if (connectorStates.isEmpty()) {
                                publishConnectors(emptyList())
                            } else {
                                startPeriodicRequesting()
                            }
                        }
                    }
                }
        }
    }

    private fun startPeriodicRequesting() {
        scope.launchTask {
            // An initial delay of 0 makes the first check run at once; after that a check runs
            // every 30 000 ms while this coroutine lives.
            val ticker = ticker(30 * 1000, 0, this.coroutineContext)
            for (event in ticker) {
                requestStatesForGateway()
            }
        }
    }

    private fun requestStatesForGateway() {
        // Both guards return early: one prevents overlapping rounds, the other avoids a round with
        // nothing to check.
        if (statesRequested || connectorStates.isEmpty()) return

        statesRequested = true
        scope.launch {
            Timber.tag(this::class.java.simpleName).log(3, "Start checking connection states for systems")
            connectorStates.map { entry ->
                    async {
                        val connectorId = entry.key
                        val model = entry.value
                        val baseUrlId = entry.value.baseUrlId
                        val zalveRen = entry.value.zalveRen

                        // For air systems, availability is the fetched flag (any of their
                        // connectors reported connected), so no network call is made. Classic
                        // connectors are checked live.
                        val available = when {
                            zalveRen -> model.connected
                            else -> {
                                // Shows the retrieving state only if the check takes longer than 500 ms
                                val showProgress = async {
                                    // Example: a check that finishes at 200 ms cancels this job
                                    // before anything is shown. One that takes 800 ms shows
                                    // RETRIEVING at 500 ms, and that state is replaced when the
                                    // check returns.
                                    delay(500)
                                    safeDeliverToView {
                                        connectorStates[connectorId] = model.copy(
                                            state = KnownConnectorAdapter.ConnectorState.RETRIEVING
                                        )
                                        publishConnectors(connectorStates.values.toList())
                                    }
                                }
                                connectorStatusService.checkConnector(model.baseUrlId).also {
                                    showProgress.cancel()
                                }
                            }
                        }
                        // The stored connector id is compared with baseUrlId, which is the serial
                        // for classic entries and the system id for air ones.
                        val connected = baseUrlId == preferences.connectorId
                        // Being the selected connector without being reachable still yields
                        // NOT_AVAILABLE.
                        val state = when {
                            connected && available -> KnownConnectorAdapter.ConnectorState.CONNECTED
                            connected.not() && available -> KnownConnectorAdapter.ConnectorState.AVAILABLE
                            else -> KnownConnectorAdapter.ConnectorState.NOT_AVAILABLE
                        }
                        // The copy starts from the model captured before the check, so it also
                        // overwrites any RETRIEVING state set meanwhile.
                        connectorStates[connectorId] = model.copy(state = state)
                        publishConnectors(connectorStates.values.toList())
                    }
                }
                .awaitAll()

            // This is reset only after every entry's check has finished, so the next tick can
            // start a new round.
            statesRequested = false
            Timber.tag(this::class.java.simpleName).log(3, "Done checking connection states for systems")
        }
    }

    private suspend fun fetchAirConnectors(): Result<ApiError, List<KnownConnectorModel>> =
        when (val result = airCloudApi.getSystems()) {
            is Failure -> result
            is Success -> Success(result.value.systems.map { system ->
                val name = system.name.takeIf { !it.isNullOrBlank() }
                    ?: system.id
                // A null or blank name falls back to the system id. Every model starts in
                // RETRIEVING until the first check runs.
                KnownConnectorModel(
                    id = system.id,
                    baseUrlId = system.id,
                    name = name,
                    zalveRen = true,
                    connected = system.connectors.any { it.connected },
                    state = KnownConnectorAdapter.ConnectorState.RETRIEVING,
                    systemId = system.id,
                    productType = system.productType
                )
            })
        }

    private suspend fun fetchClassicConnectors(): Result<ApiError, List<KnownConnectorModel>> =
        when (val result = cloudApiService.listClusters()) {
            is Failure -> {
                val error = result.value
                // A 404 from the classic API counts as having no classic systems, not as a
                // failure.
                if (error is HttpError && error.statusCode == 404) {
                    Success(emptyList())
                } else {
                    Failure(error)
                }
            }

            is Success -> {
                // Each cluster is flattened into (cluster id, connector) pairs, and each pair
                // becomes one model. A cluster with no connectors adds nothing.
                val systems = result.value.flatMap { entity ->
                    entity.connectors.map { connector ->
                        entity.id to connector
                    }
                }
                // Only an empty name falls back to the serial here; a blank name is kept as is.
                Success(systems.map { (systemId, system) ->
                    KnownConnectorModel(
                        id = system.id,
                        baseUrlId = system.serial,
                        name = system.name.ifEmpty { system.serial },
                        zalveRen = false,
                        connected = false,
                        state = KnownConnectorAdapter.ConnectorState.RETRIEVING,
                        systemId = systemId,
                        productType = ProductType.DALI
                    )
                })
            }
        }

    private fun publishConnectors(list: List<KnownConnectorModel>) {
        // The list is sorted by name before delivery. Because the sort is stable, entries with
        // equal names keep their map order.
        connectorsCallback.invoke(list.sortedBy { it.name })
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Clearing both flags lets the next attach run a new sync and lets the next tick run a new
        // round of checks.
        statesRequested = false
        cloudSyncTriggered = false
    }
}
