package core

import app.data.DataRepository
import app.gateway.LightGateway
import app.gateway.SystemRepository
import de.mimerix.begaconnectsdk.gatewayapi.domain.LightPropertiesRepositoryImpl
import de.mimerix.begaconnectsdk.gatewayapi.domain.SystemRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app-wide state: the active connection, and the system and light caches fed by the events.
 */
object CoreModule {
    fun getModule(): Module = module {
        single { DataRepository() }
        single<SystemRepository> { SystemRepositoryImpl() }
        single<LightGateway> { LightPropertiesRepositoryImpl() }
    }
}
