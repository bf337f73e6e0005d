package app.update

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt.ZalveRenCloudMgmtApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success

class AppUpdateUseCaseImpl : AppUpdateUseCase, KoinComponent {

    // Injected API dependency
    private val api: ZalveRenCloudMgmtApi by inject()

    /**
     * Any API failure or unparseable version yields NoUpdate, so the check never blocks the app
     * because of its own errors.
     */
    override suspend fun execute( version: String ): AppUpdateResult {
        val result = api.getAppVersion()

        return when (result) {
            is Failure -> {
                val error = result.value
                AppUpdateResult.NoUpdate
            }

            is Success -> {
                val appVersionInfo = result.value
                // parse returns null unless the text has exactly three dot-separated numeric
                // parts, for example "1.2" or "1.x.0" gives null.
                val currentVersion = AppVersion.parse(version)
                val latestVersion = AppVersion.parse( appVersionInfo.latestVersion)
                val requiredVersion = AppVersion.parse( appVersionInfo.minSupportedVersion )

                if( currentVersion == null || latestVersion == null || requiredVersion == null )
                    AppUpdateResult.NoUpdate
                else
                {
                    // Example: current 1.2.0, latest 1.3.0, minimum 1.2.5 gives true here and true
                    // for mustUpdate.
                    val nextUpdateAvailable = latestVersion > currentVersion
                    val mustUpdate = ( requiredVersion > currentVersion )

                    // ForceUpdate needs both the minimum and the latest version above the current
                    // one. OptionalUpdate is returned when only the latest version is above the
                    // current one. In every other case the result is NoUpdate.
                    if (mustUpdate && nextUpdateAvailable)
                        AppUpdateResult.ForceUpdate
                    else if ( nextUpdateAvailable)
                        AppUpdateResult.OptionalUpdate
                    else
                        AppUpdateResult.NoUpdate
                }
            }
        }
    }
}
