/*
 * Fetches geolocation details from the given client and returns its Either unchanged, with no
 * mapping step, so a failure reaches the caller as is.
 */
package app.connector

import net.grandcentrix.either.calladapter.CallError as ApiError
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import net.grandcentrix.either.Either

suspend fun locationLoader(
    api: CommonConnectorApiClassicImpl,
): Either<ApiError, GeolocationDetails> {
    val geolocationResponse = api.getGeolocation()
    return geolocationResponse
}
