/*
 * Koin module that gives each AppUpdateUseCase request a new AppUpdateUseCaseImpl.
 */
package app.update

import org.koin.dsl.module

val appUpdateModule = module {
    factory<AppUpdateUseCase> { AppUpdateUseCaseImpl() }
}
