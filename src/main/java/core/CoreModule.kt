/*
 * Builds the Koin module whose single definitions give every injector the same instance, created
 * on first request. The repositories are registered under their interface types. Cluster deletion
 * is exposed as a suspend function, so callers depend on a function type rather than on the cloud
 * API.
 */
package core

import app.data.DataRepository
import app.gateway.LightGateway
import app.gateway.SystemRepository
import cloud.ellazo.CloudApi
import net.grandcentrix.either.Result
import net.grandcentrix.either.calladapter.CallError as ApiError
import de.mimerix.begaconnectsdk.gatewayapi.domain.LightPropertiesRepositoryImpl
import de.mimerix.begaconnectsdk.gatewayapi.domain.SystemRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app-wide state: the active connection, and the system and light caches fed by the events.
 */
object CoreModule {
    /**
     * Each call returns a new Module, which takes effect only once it is loaded into Koin.
     */
    fun getModule(): Module = module {
        single { DataRepository() }
        single<SystemRepository> { SystemRepositoryImpl() }
        single<LightGateway> { LightPropertiesRepositoryImpl() }
        // Removes a classic system from the user's systems in the classic cloud.
        single<suspend (String) -> Result<ApiError, Unit>> { { systemId: String -> CloudApi.cloudApi.deleteCluster(systemId) } }
    }
}
