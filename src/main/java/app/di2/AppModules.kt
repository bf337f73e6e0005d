/*
 * Registers one shared AppServiceImpl with Koin, handed out wherever AppService is requested.
 */
package app.di2

import org.koin.dsl.module
import service.AppService
import service.AppServiceImpl

val appModule = module {
    single<AppService> { AppServiceImpl() }
}
