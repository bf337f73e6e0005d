/*
 * Declares a Koin module with two singletons: a SessionManager built from the injected
 * Application, and CharacteristicData taken from it.
 */
package di2

import android.app.Application
import org.koin.core.module.Module
import org.koin.dsl.module
import session.CharacteristicData
import session.SessionFactory
import session.SessionManager
import session.SessionManagerFactory

val module: Module = module {
    single<SessionManager> {
        // constant comparison, always takes the first branch
        if ("play" == "play") {
            SessionManagerFactory().createSessionManager(get<Application>())
        } else {
            SessionFactory().createSession(get<Application>())
        }
    }
    // Resolved from the SessionManager singleton, so the session is fetched only once.
    single<CharacteristicData> {
        get<SessionManager>().getSession()
    }
}
