/*
 * Builds the Koin module that supplies connector HTTP clients, connection checkers, the live event
 * client and the connect and disconnect use cases. Most bindings read DataRepository (isZalveRen,
 * useAirApi, connectorId) when they are resolved, so the repository must be filled in before
 * anything here is requested. A shared base URL generator turns a connector ID into the root URL.
 * The event client is kept in one named scope, so every subscriber gets the same instance until
 * that scope is closed.
 */
package app.di

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import app.api.AirApi
import app.api.ConnectorApi as ClassicApi
import app.connect.CheckConnectionService as ConnectionChecker
import de.mimerix.begaconnect.R
import app.connector.CommonConnectorApiAirImpl
import app.connector.CommonConnectorApiClassicImpl
import app.connector.GatewayApi
import app.data.DataRepository
import app.event.DelegatingEventSubscriber
import app.event.EventSubscriber
import app.event.LifecycleEventClient
import app.tls.HttpClientFactory
import auth.connection.ConnectionHolder
import auth.connection.BegaIdConnection
import connector.ConnectToConnectorUseCase
import connector.ConnectToConnectorUseCaseImpl
import connector.DisconnectFromConnectorUseCase
import connector.DisconnectFromConnectorUseCaseImpl
import de.mimerix.begaconnectsdk.gatewayapi.data.event.air.SseClient
import de.mimerix.begaconnectsdk.gatewayapi.data.event.phoenix.PhoenixChannelsClient
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import okhttp3.ConnectionPool
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import timber.log.Timber
import java.util.concurrent.TimeUnit

val module = module {
    // API classes (with logger)
    factory<GatewayApi> {
        val repository = get<DataRepository>()
        // isZalveRen is nullable: null reaches the else branch and throws, while false still picks
        // Air when useAirApi is true.
        when (repository.isZalveRen) {
            true -> CommonConnectorApiAirImpl()
            // A non-Air connector may still be served through the Air API
            false -> if (repository.useAirApi == true) CommonConnectorApiAirImpl() else CommonConnectorApiClassicImpl()
            else -> error("Undefined if is Air or Classic Connector")
        }
    }
    factory<AirApi> {
        // Being a factory, this reads the current connector ID on each injection and throws if
        // none is set yet.
        val connectorId = get<DataRepository>().connectorId ?: error("Undefined connector ID")
        // Passing true selects the systems form; for ID "abc" this yields the Air base URL
        // resource followed by "systems/abc/".
        val baseUrl = get<(String, Boolean) -> String>(named("BASE_URL_GENERATOR"))(connectorId, true)
        val airApiLogger = { message: String -> Timber.tag("AirAPI").log(Log.DEBUG, message) }
        val httpClient = HttpClientFactory.createClient(get(), airApiLogger, disableCertPinning = true)
        AirApi.create(httpClient, baseUrl)
    }
    factory<ClassicApi> {
        val connectorId = get<DataRepository>().connectorId ?: error("Undefined connector ID")
        val baseUrl = get<(String, Boolean) -> String>(named("BASE_URL_GENERATOR"))(connectorId, false)
        val classicConnectorLogger = { message: String -> Timber.tag("ClassicAPI").log(Log.DEBUG, message) }
        val httpClient = HttpClientFactory.createClient(get(), classicConnectorLogger)
        ClassicApi.create(httpClient, baseUrl)
    }
    factory<ZalveRenCloudMgmtApi> {
        // Unlike AirApi, this client targets the bare Air base URL with no per-connector path.
        val baseUrl = androidContext().getString(R.string.air_connector_api_base_url)
        val connectorLogger = { message: String -> Timber.tag("AirAPI").log(Log.DEBUG, message) }
        val httpClient = HttpClientFactory.createClient(get(), connectorLogger, disableCertPinning = true)
        ZalveRenCloudMgmtApi.create(httpClient, baseUrl)
    }
    // Used to checkConnection
    factory<ConnectionChecker>(named("CHECK_CONNECTION_AIR")) {
        val logger = { message: String -> Timber.tag("CheckConnectionService").log(Log.DEBUG, message) }
        val httpClient = HttpClientFactory.createClient(get(), logger, true)
        // The two checker bindings differ only in this Boolean, which is passed both to
        // createClient and to the factory.
        ConnectionChecker.FACTORY.create(httpClient, true, logger)
    }
    // Used to checkConnection
    factory<ConnectionChecker>(named("CHECK_CONNECTION_CLASSIC")) {
        val logger = { message: String -> Timber.tag("CheckConnectionService").log(Log.DEBUG, message) }
        val httpClient = HttpClientFactory.createClient(get(), logger, false)
        ConnectionChecker.FACTORY.create(httpClient, false, logger)
    }
    // As a single, this keeps whatever connection the holder had on first resolution.
    single<BegaIdConnection> { ConnectionHolder.begaIdConnection }
    single<(String, Boolean) -> String>(named("BASE_URL_GENERATOR")) {
        { connectorId, useSystemsUrl ->
            if (useSystemsUrl) {
                val systemBaseUrl: String = androidContext().getString(R.string.air_connector_api_base_url) + "systems/"
                "${systemBaseUrl}${connectorId}/"
            } else {
                // The Classic URL comes from a formatted string resource with the connector ID
                // filled in, not from the Air base URL.
                val systemBaseUrl: String = androidContext().getString(R.string.connector_url, connectorId)
                systemBaseUrl
            }
        }
    }

    // EventClient
    scope(named("SCOPE_EVENT_CLIENT")) {
        scoped<LifecycleEventClient> {
            val dataRepository = get<DataRepository>()
            // Unlike the GatewayApi binding, a null flag fails here at once.
            val isAir = dataRepository.isZalveRen ?: error("Undefined if is Air or Classic Connector")
            if (isAir || dataRepository.useAirApi == true) {
                val connectorId = dataRepository.connectorId ?: error("Undefined connector ID")
                val baseUrlGenerator = get<(String, Boolean) -> String>(named("BASE_URL_GENERATOR"))
                // isAir is passed rather than true, so a Classic connector that uses the Air API
                // (isAir false, useAirApi true) gets the connector_url form, with "events"
                // appended below.
                val systemBaseUrl = baseUrlGenerator(connectorId, isAir)
                val logger = { priority: Int, message: String -> Timber.tag("SseEvent").log(priority, message) }
                // Zero call and read timeouts mean OkHttp never times out, which keeps the event
                // stream open indefinitely; the pool keeps at most one idle connection, for one
                // second.
                val httpClient = HttpClientFactory
                    .createClient(get<BegaIdConnection>(), { message: String -> Timber.tag("SseAPI").log(Log.DEBUG, message) }, isAir, HttpLoggingInterceptor.Level.HEADERS)
                    .newBuilder()
                    .connectionPool(ConnectionPool(maxIdleConnections = 1, keepAliveDuration = 1, TimeUnit.SECONDS))
                    .callTimeout(0, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build()
                SseClient(url = "${systemBaseUrl}events", httpClient, logger)
            } else {
                val logger = { priority: Int, message: String -> Timber.tag("PhoenixChannels").log(priority, message) }
                // This branch reads the connection straight from ConnectionHolder instead of the
                // BegaIdConnection binding.
                PhoenixChannelsClient(
                    begaIdConnection = ConnectionHolder.begaIdConnection,
                    okHttpClient = HttpClientFactory.createClient(get()),
                    logger = logger,
                )
            }
        }
    }

    // Event subscriber
    factory<EventSubscriber> { DelegatingEventSubscriber(getKoin().getScopedEventClient()) }

    // Singles are built once, so the main-thread Handler and process lifecycle are fixed for the
    // process lifetime.
    single<ConnectToConnectorUseCase> { ConnectToConnectorUseCaseImpl(Handler(Looper.getMainLooper()), ProcessLifecycleOwner.get().lifecycle) }
    single<DisconnectFromConnectorUseCase> { DisconnectFromConnectorUseCaseImpl(processLifecycle = ProcessLifecycleOwner.get().lifecycle) }
}

/**
 * A fixed scope ID means every caller gets the same scope, and so the same scoped event client,
 * until the scope is closed.
 */
private fun Koin.getEventClientScope(): Scope = getOrCreateScope(
    "SCOPE_EVENT_CLIENT",
    named("SCOPE_EVENT_CLIENT"),
)

fun KoinComponent.getEventClientScope(): Scope = getKoin().getEventClientScope()

/**
 * Lets the EventSubscriber factory inside the module reach the scoped client through its Koin
 * instance.
 */
private fun Koin.getScopedEventClient(): LifecycleEventClient = getEventClientScope().get()

/**
 * Public entry point for Koin components; it resolves through the same shared scope.
 */
fun KoinComponent.getScopedEventClient(): LifecycleEventClient = getEventClientScope().get()
