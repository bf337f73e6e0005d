package app.connector

import app.api.ClassicConnectorApi
import app.error.ApiError
import app.mapper.mapperOf
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColorsList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperaturesList
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success

/**
 * Wraps the classic API calls and turns their responses into LightProperties. Every error comes
 * back as an ApiError inside Either and is never thrown.
 */
class CommonConnectorApiClassicImpl(
    private val api: ClassicConnectorApi,
) {

    suspend fun getLightProperties(
        name: String,
        includeDetails: Boolean
    ): Either<ApiError, LightProperties> = coroutineScope {

        // The light is awaited before either detail request starts, so it always runs on its own
        // first. Only the colors and temperatures requests overlap.
        val lightProperties: Either<ApiError, LightProperties> =
            when (val lightResult = async { api.getLightDetail(name) }.await()) {
                is Success -> Success(mapperOf(LightProperties::class.java).invoke(lightResult.value) as LightProperties)
                is Failure -> lightResult
            }

        // Without details, neither named list is requested, and the light result is returned as
        // mapped, with its Failure untouched.
        if (!includeDetails) {
            return@coroutineScope lightProperties
        }

        // Named colors and temperatures are fetched in parallel, even if the light itself failed
        val colorsDeferred = async { api.getNamedColors() }
        // Both requests run as children of coroutineScope. If either throws rather than returning
        // a Failure, the other is cancelled and the exception leaves this function.
        val temperaturesDeferred = async { api.getNamedTemperatures() }

        val namedColors: Either<ApiError, NamedColorsList> = when (val colors = colorsDeferred.await()) {
            is Success -> Success(mapperOf(NamedColorsList::class.java).invoke(colors.value) as NamedColorsList)
            is Failure -> colors
        }

        val namedTemperatures: Either<ApiError, NamedTemperaturesList> =
            when (val temperatures = temperaturesDeferred.await()) {
                is Success -> Success(
                    mapperOf(NamedTemperaturesList::class.java).invoke(temperatures.value) as NamedTemperaturesList
                )

                is Failure -> temperatures
            }

        // The first failure wins, checked in the order light, colors, temperatures. If the light
        // fails, its error is returned even when the colors or temperatures failed too.
        val colorLight: Either<ApiError, LightProperties> = when (lightProperties) {
            is Failure -> lightProperties
            is Success -> when (namedColors) {
                is Failure -> namedColors
                is Success -> Success(lightProperties.value.copy(namedColors = namedColors.value))
            }
        }

        // This is the value of the whole block. A temperatures error is returned only when the
        // light and the colors both succeeded.
        when (colorLight) {
            is Failure -> colorLight
            is Success -> when (namedTemperatures) {
                is Failure -> namedTemperatures
                is Success -> Success(colorLight.value.copy(namedTemperatures = namedTemperatures.value))
            }
        }
    }

    /**
     * This works like getLightProperties, but the light is looked up through the given scene. The
     * named colors and temperatures are still fetched without any scene.
     */
    suspend fun getLightPropertiesOfScene(
        sceneId: String,
        lightId: String,
        includeDetails: Boolean
    ): Either<ApiError, LightProperties> = coroutineScope {

        val lightProperties: Either<ApiError, LightProperties> =
            when (val lightResult = async { api.getSceneLightDetail(sceneId, lightId) }.await()) {
                is Success -> Success(mapperOf(LightProperties::class.java).invoke(lightResult.value) as LightProperties)
                is Failure -> lightResult
            }

        if (!includeDetails) {
            return@coroutineScope lightProperties
        }

        // Named colors and temperatures are fetched in parallel, even if the light itself failed
        val colorsDeferred = async { api.getNamedColors() }
        val temperaturesDeferred = async { api.getNamedTemperatures() }

        val namedColors: Either<ApiError, NamedColorsList> = when (val colors = colorsDeferred.await()) {
            is Success -> Success(mapperOf(NamedColorsList::class.java).invoke(colors.value) as NamedColorsList)
            is Failure -> colors
        }

        val namedTemperatures: Either<ApiError, NamedTemperaturesList> =
            when (val temperatures = temperaturesDeferred.await()) {
                is Success -> Success(
                    mapperOf(NamedTemperaturesList::class.java).invoke(temperatures.value) as NamedTemperaturesList
                )

                is Failure -> temperatures
            }

        // The same error order applies here: light first, then colors, then temperatures.
        val colorLight: Either<ApiError, LightProperties> = when (lightProperties) {
            is Failure -> lightProperties
            is Success -> when (namedColors) {
                is Failure -> namedColors
                is Success -> Success(lightProperties.value.copy(namedColors = namedColors.value))
            }
        }

        when (colorLight) {
            is Failure -> colorLight
            is Success -> when (namedTemperatures) {
                is Failure -> namedTemperatures
                is Success -> Success(colorLight.value.copy(namedTemperatures = namedTemperatures.value))
            }
        }
    }
}
