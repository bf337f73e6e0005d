/*
 * Declares the HTTP routes of a connector as a Retrofit interface and builds a client for it. Each
 * suspend method maps to one route relative to the base URL given to create. Moshi, configured by
 * JsonConfig, serializes @Body arguments to JSON, and the call adapter wraps each outcome in a
 * Result whose left side is a call error. Reads return a generic Entity for the caller to inspect,
 * while most writes return Unit, so the caller learns only whether they succeeded.
 */
package app.api

import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.calladapter.EitherCallAdapterFactory as ResultCallAdapterFactory
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.CreateScene
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.LightToScene
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.RenameConnector
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.RenameLight
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.SaveAutomation
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.SwitchLight
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Brightness
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightValues
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColor
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperature
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RGBW
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Temperature
import de.mimerix.begaconnectsdk.siren.model.Entity
import json.JsonConfig
import retrofit2.converter.moshi.MoshiConverterFactory
import okhttp3.OkHttpClient
import net.grandcentrix.either.Result
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Generic API that can be used to access routes provided by any connector's API
 */
interface ConnectorApi {
    /**
     * Routes have no leading slash, so they are appended to the path of the base URL instead of
     * replacing it: for a base ending in api/, this requests api/named_colors on the same host.
     */
    @GET("named_colors")
    suspend fun getNamedColors(): Result<ApiError, Entity>

    @GET("named_temperatures")
    suspend fun getNamedTemperatures(): Result<ApiError, Entity>

    @GET("setup/status")
    suspend fun getSetupStatus(): Result<ApiError, Entity>

    @GET("setup")
    suspend fun getSetup(): Result<ApiError, Entity>

    @GET("system")
    suspend fun getSystem(): Result<ApiError, Entity>

    @GET("system/settings")
    suspend fun getSystemSettings(): Result<ApiError, Entity>

    @GET("system/settings/geolocation")
    suspend fun getGeolocation(): Result<ApiError, Entity>

    /**
     * Retrofit percent-encodes the id before placing it in its path segment.
     */
    @DELETE("named_temperatures/{temperatureId}")
    suspend fun deleteNamedTemperature(@Path("temperatureId") temperatureId: String): Result<ApiError, Unit>

    @DELETE("named_colors/{colorId}")
    suspend fun deleteNamedColor(@Path("colorId") colorId: String): Result<ApiError, Unit>

    @POST("named_temperatures")
    suspend fun createNamedTemperature(@Body temperature: NamedTemperature): Result<ApiError, Unit>

    @POST("named_colors")
    suspend fun createNamedColor(@Body color: NamedColor): Result<ApiError, Unit>

    /**
     * Returns nothing, whereas renameOnboardingConnector sends the same body to the onboarding
     * route and returns an Entity.
     */
    @PATCH("system")
    suspend fun renameConnector(@Body name: RenameConnector): Result<ApiError, Unit>

    @PATCH("onboarding/connector")
    suspend fun renameOnboardingConnector(@Body name: RenameConnector): Result<ApiError, Entity>

    @PUT("system/settings/geolocation")
    suspend fun updateGeolocation(@Body location: GeolocationDetails): Result<ApiError, Unit>

    /**
     * Switches lights collectively; switchLight below sends the same body type to a single light's
     * route.
     */
    @PATCH("lights/switch")
    suspend fun switchLights(@Body on: SwitchLight): Result<ApiError, Unit>

    @GET("lights/{lightId}")
    suspend fun getLight(@Path("lightId") lightId: String): Result<ApiError, Entity>

    @GET("lights/{lightId}/properties")
    suspend fun getLightProperties(@Path("lightId") lightId: String): Result<ApiError, Entity>

    @DELETE("lights/{lightId}")
    suspend fun deleteLight(@Path("lightId") lightId: String): Result<ApiError, Unit>

    /**
     * Color, temperature, switch and brightness each have their own sub-route, so each PATCH
     * changes one aspect of a light; renameLight patches the light resource itself.
     */
    @PATCH("lights/{lightId}/color")
    suspend fun setLightColor(@Path("lightId") lightId: String, @Body rgbw: RGBW): Result<ApiError, Unit>

    @PATCH("lights/{lightId}/temperature")
    suspend fun setLightTemperature(@Path("lightId") lightId: String, @Body temperature: Temperature): Result<ApiError, Unit>

    @PATCH("lights/{lightId}/switch")
    suspend fun switchLight(@Path("lightId") lightId: String, @Body on: SwitchLight): Result<ApiError, Unit>

    @PATCH("lights/{lightId}/brightness")
    suspend fun setLightBrightness(@Path("lightId") lightId: String, @Body brightness: Brightness): Result<ApiError, Unit>

    @PATCH("lights/{lightId}")
    suspend fun renameLight(@Path("lightId") lightId: String, @Body name: RenameLight): Result<ApiError, Unit>

    @GET("scenes")
    suspend fun getScenes(): Result<ApiError, Entity>

    @GET("scenes/{sceneId}/edit")
    suspend fun getSceneEditor(@Path("sceneId") sceneId: String): Result<ApiError, Entity>

    @DELETE("scenes/{sceneId}")
    suspend fun deleteScene(@Path("sceneId") sceneId: String): Result<ApiError, Unit>

    /**
     * Renaming reuses the CreateScene body type, sent as a PATCH to the existing scene rather than
     * a POST to the collection.
     */
    @PATCH("scenes/{sceneId}")
    suspend fun renameScene(@Path("sceneId") sceneId: String, @Body renameScene: CreateScene): Result<ApiError, Unit>

    /**
     * Unlike the other creates, this returns an Entity from the response.
     */
    @POST("scenes")
    suspend fun createScene(@Body createScene: CreateScene): Result<ApiError, Entity>

    @GET("scenes/{sceneId}/lights/{lightId}")
    suspend fun getSceneLight(@Path("sceneId") sceneId: String, @Path("lightId") lightId: String): Result<ApiError, Entity>

    /**
     * Adds a light to the scene's lights collection; later changes go through updateSceneLight and
     * removal through deleteSceneLight.
     */
    @POST("scenes/{sceneId}/lights")
    suspend fun addLightToScene(@Path("sceneId") sceneId: String, @Body lightToScene: LightToScene): Result<ApiError, Unit>

    @PATCH("scenes/{sceneId}/lights/{lightId}")
    suspend fun updateSceneLight(@Path("sceneId") sceneId: String, @Path("lightId") lightId: String,
        @Body lightValues: LightValues): Result<ApiError, Unit>

    @DELETE("scenes/{sceneId}/lights/{lightId}")
    suspend fun deleteSceneLight(@Path("sceneId") sceneId: String, @Path("lightId") lightId: String): Result<ApiError, Unit>

    /**
     * A PATCH without a body, so only the scene id is sent.
     */
    @PATCH("scenes/{sceneId}/recall")
    suspend fun recallScene(@Path("sceneId") sceneId: String): Result<ApiError, Unit>

    @GET("automations")
    suspend fun getAutomations(): Result<ApiError, Entity>

    @GET("automations/{automationId}")
    suspend fun getAutomation(@Path("automationId") automationId: String): Result<ApiError, Entity>

    @DELETE("automations/{automationId}")
    suspend fun deleteAutomation(@Path("automationId") automationId: String): Result<ApiError, Unit>

    /**
     * The literal segment new sits at the same depth as automationId in getAutomation, so the
     * automation id new is always reached through this method instead.
     */
    @GET("automations/new")
    suspend fun getNewAutomation(): Result<ApiError, Entity>

    /**
     * Create and update share SaveAutomation; only the id in the path tells an update from a
     * create.
     */
    @POST("automations")
    suspend fun createAutomation(@Body updatedAutomation: SaveAutomation): Result<ApiError, Unit>

    @PATCH("automations/{automationId}")
    suspend fun updateAutomation(
        @Path("automationId") automationId: String,
        @Body updatedAutomation: SaveAutomation
    ): Result<ApiError, Unit>

    @GET("setup/devices")
    suspend fun getSetupDevices(): Result<ApiError, Entity>

    @POST("setup/dali_scan")
    suspend fun startDaliScan(): Result<ApiError, Entity>

    // companion class to provide a Retrofit instance for this API
    // can be used to call using "ConnectorApi.create(client, baseUrl)"
    companion object Factory {
        // Builds a new Retrofit instance on each call, so callers should keep the returned proxy.
        // The baseUrl must end with a slash, or Retrofit's builder rejects it.
        fun create(
            client: OkHttpClient,
            baseUrl: String
        ): ConnectorApi {
            // The call adapter factory is what lets the suspend methods above declare Result as
            // their return type.
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        JsonConfig.create()
                    )
                )
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .build()
            // Retrofit parses a method's annotations when that method is first called, not here.
            return retrofit.create(ConnectorApi::class.java)
        }
    }
}
