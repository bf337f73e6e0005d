/*
 * Registers the store from AppSettings.getStore() as one lazily created Koin singleton.
 */
package di

import app.prefs.AppSettings
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Application Koin module.
 */
val appModule: Module = module {
    single {
        AppSettings.getStore()
    }
}
