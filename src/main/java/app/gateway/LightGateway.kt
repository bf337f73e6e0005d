/*
 * Declares the contract for watching and controlling lights. The observers return shared flows
 * whose values are either a LoadState or domain LightProperties. The commands suspend and return
 * either a CallError or Unit.
 */
package app.gateway

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import net.grandcentrix.either.calladapter.CallError as ApiError
import kotlinx.coroutines.flow.SharedFlow
import net.grandcentrix.either.Result

interface LightGateway {

    fun observeLight(id: String): SharedFlow<Result<LoadState, LightProperties>>

    /**
     * Watches a light in the context of a scene, so both the scene id and the light id are needed.
     */
    fun observeSceneLight(sceneId: String, lightId: String): SharedFlow<Result<LoadState, LightProperties>>

    suspend fun renameLight(lightId: String, newName: String): Result<ApiError, Unit>

    suspend fun setLightOn(lightId: String, on: Boolean): Result<ApiError, Unit>

    suspend fun setBrightness(lightId: String, brightness: Int): Result<ApiError, Unit>

    /**
     * Takes the remote air-model LightProperties, which is a different type from the domain
     * LightProperties the observers emit.
     */
    suspend fun updateLight(
            lightId: String,
            light: de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightProperties
    ): Result<ApiError, Unit>

    suspend fun applyScene(sceneId: String, sceneGear: SceneGear): Result<ApiError, Unit>

    fun start()

    fun stop()

}
