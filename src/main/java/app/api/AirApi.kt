package app.api

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Automation
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.AutomationList
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Gear
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.GearList
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Scene
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneList
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SystemInvite
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SystemTimezone
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.UserList
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRen
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.CreateScene
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.RenameConnector
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColor
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperature
import json.JsonConfig
import net.grandcentrix.either.Either
import net.grandcentrix.either.calladapter.CallError
import net.grandcentrix.either.calladapter.EitherCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The Air REST API of one system, relative to `<air base>systems/<id>/`, with the records of
 * begaconnectsdk/gatewayapi/data/remote/air/model.
 */
interface AirApi {
    @GET(".")
    suspend fun getSystem(): Either<CallError, ZalveRenSystem>

    @PATCH(".")
    suspend fun renameSystem(@Body name: CreateScene): Either<CallError, Unit>

    @PUT("timezone")
    suspend fun setTimezone(@Body timezone: SystemTimezone): Either<CallError, Unit>

    @PUT("location")
    suspend fun setLocation(@Body location: GeolocationDetails): Either<CallError, Unit>

    @PATCH("connectors/{connectorId}")
    suspend fun renameConnector(@Path("connectorId") connectorId: String, @Body name: RenameConnector): Either<CallError, ZalveRenSystem>

    @GET("gears")
    suspend fun getGears(): Either<CallError, GearList>

    @GET("gears/{gearId}")
    suspend fun getGear(@Path("gearId") gearId: String): Either<CallError, Gear>

    /** Sets the given values of one gear; values left null stay as they are. */
    @PATCH("gears/{gearId}")
    suspend fun setGear(@Path("gearId") gearId: String, @Body properties: LightProperties): Either<CallError, Unit>

    /** Sets the given values of every gear. */
    @PATCH("gears")
    suspend fun setGears(@Body properties: LightProperties): Either<CallError, Unit>

    @DELETE("gears/{gearId}")
    suspend fun deleteGear(@Path("gearId") gearId: String): Either<CallError, Unit>

    @GET("scenes")
    suspend fun getScenes(): Either<CallError, SceneList>

    @GET("scenes/{sceneId}")
    suspend fun getScene(@Path("sceneId") sceneId: String): Either<CallError, Scene>

    @POST("scenes")
    suspend fun createScene(@Body name: CreateScene): Either<CallError, Scene>

    @DELETE("scenes/{sceneId}")
    suspend fun deleteScene(@Path("sceneId") sceneId: String): Either<CallError, Unit>

    @POST("scenes/{sceneId}/recall")
    suspend fun recallScene(@Path("sceneId") sceneId: String): Either<CallError, Unit>

    /** Puts a gear with its values into a scene, or changes its values there. */
    @PUT("scenes/{sceneId}/gears/{gearId}")
    suspend fun setSceneGear(@Path("sceneId") sceneId: String, @Path("gearId") gearId: String, @Body gear: SceneGear): Either<CallError, Unit>

    @DELETE("scenes/{sceneId}/gears/{gearId}")
    suspend fun deleteSceneGear(@Path("sceneId") sceneId: String, @Path("gearId") gearId: String): Either<CallError, Unit>

    @GET("automations")
    suspend fun getAutomations(): Either<CallError, AutomationList>

    @GET("automations/{automationId}")
    suspend fun getAutomation(@Path("automationId") automationId: String): Either<CallError, Automation>

    @POST("automations")
    suspend fun createAutomation(@Body automation: Automation): Either<CallError, Unit>

    @PUT("automations/{automationId}")
    suspend fun updateAutomation(@Path("automationId") automationId: String, @Body automation: Automation): Either<CallError, Unit>

    @DELETE("automations/{automationId}")
    suspend fun deleteAutomation(@Path("automationId") automationId: String): Either<CallError, Unit>

    @GET("named_colors")
    suspend fun getNamedColors(): Either<CallError, List<NamedColor>>

    @POST("named_colors")
    suspend fun createNamedColor(@Body color: NamedColor): Either<CallError, Unit>

    @DELETE("named_colors/{colorId}")
    suspend fun deleteNamedColor(@Path("colorId") colorId: String): Either<CallError, Unit>

    @GET("named_temperatures")
    suspend fun getNamedTemperatures(): Either<CallError, List<NamedTemperature>>

    @POST("named_temperatures")
    suspend fun createNamedTemperature(@Body temperature: NamedTemperature): Either<CallError, Unit>

    @DELETE("named_temperatures/{temperatureId}")
    suspend fun deleteNamedTemperature(@Path("temperatureId") temperatureId: String): Either<CallError, Unit>

    @GET("users")
    suspend fun getUsers(): Either<CallError, UserList>

    @DELETE("users/{userId}")
    suspend fun deleteUser(@Path("userId") userId: String): Either<CallError, Unit>

    @POST("invites")
    suspend fun createInvite(): Either<CallError, SystemInvite>

    companion object {
        fun create(client: OkHttpClient, baseUrl: String): AirApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(JsonConfig.create()))
            .addCallAdapterFactory(EitherCallAdapterFactory())
            .build()
            .create(AirApi::class.java)
    }
}
