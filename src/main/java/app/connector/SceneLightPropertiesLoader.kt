/*
 * Loads a scene light's properties by fetching and mapping the light first, then, only when colors
 * are requested, fetching named colors and named temperatures concurrently and attaching them with
 * copy. Every fetch goes through apiOf on the given client, results stay wrapped in Either, and
 * the first failure in a fixed order is returned.
 */
package app.connector

import mappers.mapperFor as entityMapper
import net.grandcentrix.either.calladapter.CallError as ApiError
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColorsList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperaturesList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success

suspend fun CoroutineScope.sceneLightPropertiesLoader(
    api: CommonConnectorApiClassicImpl,
    sceneId: String,
    lightId: String,
    withColors: Boolean,
): Either<ApiError, LightProperties> {
    // This is awaited straight away, so this fetch finishes before the colour and temperature
    // fetches start and never overlaps them.
    val deferredProperties = async {
        SceneLightPropertiesFetchContinuation(api, sceneId, lightId)
    }
    val propertiesResult = deferredProperties.await()

    // Siren entities are mapped to their domain models
    val propertiesResult2nd = when (propertiesResult) {
        is Failure -> propertiesResult
        is Success -> Success(entityMapper(LightProperties::class.java).invoke(propertiesResult.b()))
    }
    // Without colours, the mapped properties or the properties failure return here, and no list
    // fetch is made.
    if (!withColors) {
        return propertiesResult2nd
    }

    // Named colors and temperatures are only loaded when requested
    val colorsDeferred = async { SceneNamedColorsFetchContinuation(api) }
    // Both list fetches start before either one is awaited, so they run concurrently in this
    // scope.
    val temperaturesDeferred = async { SceneNamedTemperaturesFetchContinuation(api) }
    val colorsResult = colorsDeferred.await()
    val colorsResult2nd = when (colorsResult) {
        is Failure -> colorsResult
        is Success -> Success(entityMapper(NamedColorsList::class.java).invoke(colorsResult.b()))
    }
    // Temperatures are awaited even when colours failed, so both requests finish before the merge.
    val temperaturesResult = temperaturesDeferred.await()
    val temperaturesResult2nd = when (temperaturesResult) {
        is Failure -> temperaturesResult
        is Success -> Success(entityMapper(NamedTemperaturesList::class.java).invoke(temperaturesResult.b()))
    }
    // Failures take precedence in this order: properties, then colours, then temperatures. For
    // example, if properties succeed, colours fail and temperatures succeed, the colours failure
    // is returned and the fetched temperatures are dropped.
    var result = when (propertiesResult2nd) {
        is Failure -> propertiesResult2nd
        is Success -> when (colorsResult2nd) {
            is Failure -> colorsResult2nd
            is Success -> Success(propertiesResult2nd.b().copy(namedColors = colorsResult2nd.b()))
        }
    }
    // A Success reaches this point only when both properties and colours succeeded; a temperatures
    // failure then replaces the whole result.
    result = when (result) {
        is Failure -> result
        is Success -> when (temperaturesResult2nd) {
            is Failure -> temperaturesResult2nd
            is Success -> Success(result.b().copy(namedTemperatures = temperaturesResult2nd.b()))
        }
    }
    return result
}

/** The loader's fetches, each through the classic connector API that [api] forwards to. */
internal suspend fun SceneLightPropertiesFetchContinuation(api: CommonConnectorApiClassicImpl, sceneId: String, lightId: String) =
    CommonConnectorApiClassicImpl.apiOf(api).getSceneLight(sceneId, lightId)

/**
 * Returns the raw response; the loader maps it to NamedColorsList.
 */
internal suspend fun SceneNamedColorsFetchContinuation(api: CommonConnectorApiClassicImpl) =
    CommonConnectorApiClassicImpl.apiOf(api).getNamedColors()

/**
 * Returns the raw response; the loader maps it to NamedTemperaturesList.
 */
internal suspend fun SceneNamedTemperaturesFetchContinuation(api: CommonConnectorApiClassicImpl) =
    CommonConnectorApiClassicImpl.apiOf(api).getNamedTemperatures()
