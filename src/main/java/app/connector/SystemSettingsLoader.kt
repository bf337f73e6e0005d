/*
 * Fetches the system settings through apiOf on the given client and maps a success to the
 * SystemSettings domain model with the shared entity mapper. A failure is passed on unchanged as
 * the same ApiError.
 */
package app.connector

import mappers.mapperFor as entityMapper
import net.grandcentrix.either.calladapter.CallError as ApiError
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemSettings
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success

suspend fun systemSettingsLoader(
    commonConnectorApiClassicImpl: CommonConnectorApiClassicImpl,
): Either<ApiError, SystemSettings> {
    // apiOf unwraps the underlying classic API from the client, as the scene loader's fetches do.
    val sysSettingsResult = CommonConnectorApiClassicImpl.apiOf(commonConnectorApiClassicImpl).getSystemSettings()
    return when (sysSettingsResult) {
        is Failure -> sysSettingsResult
        is Success -> Success(entityMapper(SystemSettings::class.java).invoke(sysSettingsResult.b()))
    }
}
