package core

import app.data.DataRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app-wide state the start path needs.
 */
object CoreModule {
    fun getModule(): Module = module {
        single { DataRepository() }
    }
}
