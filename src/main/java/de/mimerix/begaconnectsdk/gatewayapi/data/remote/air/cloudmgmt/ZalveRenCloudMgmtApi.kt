/*
 * Declares the cloud management HTTP API as a Retrofit interface and builds its implementation.
 * Each call is a suspend function returning Either, so failures come back as a CallError value
 * instead of being thrown. Moshi maps the request and response bodies to and from the small model
 * classes. Obtain an instance through create; every path is relative and resolves against the base
 * URL given there.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import json.JsonConfig
import net.grandcentrix.either.Either
import net.grandcentrix.either.calladapter.CallError
import net.grandcentrix.either.calladapter.EitherCallAdapterFactory

import okhttp3.OkHttpClient

interface ZalveRenCloudMgmtApi {

    @POST("systems")
    suspend fun registerSystem(@Body iccid: Iccid): Either<CallError, ZalveRenSystem>

    /**
     * Posts the body to the join path of the destination system and returns the resulting system.
     */
    @POST("systems/{systemId}/join")
    suspend fun cyleNia(@Path("systemId") destinationSystem: String,
                           @Body cyleNia: CyleNia): Either<CallError, ZalveRenSystem>

    /**
     * By default asks for up to 1000 systems in one request; no further pages are fetched here.
     */
    @GET("systems")
    suspend fun getSystems(@Query("size") size: Int = 1000): Either<CallError, CloudSystems>

    @DELETE("systems/{systemId}/owners")
    suspend fun deleteSystemOwners(@Path("systemId") systemId: String): Either<CallError, Unit>

    @GET("versions/android")
    suspend fun getAppVersion(): Either<CallError, AppVersionInfo>

    @GET("info")
    suspend fun getBackendInfo(): Either<CallError, BackendInfo>

    /**
     * Accepts an invitation.
     *
     * @param[inviteSecret] The invitation secret.
     */
    @POST("systems/invites/accept")
    suspend fun acceptInvite(@Body inviteSecret: AcceptInviteRequest): Either<CallError, AcceptInvite>

    companion object {
        // Builds the client against baseUrl with the given HTTP client; results come back wrapped,
        // with errors typed as CallError.
        fun create(client: OkHttpClient, baseUrl: String): ZalveRenCloudMgmtApi {
            // Retrofit rejects a base URL whose path does not end in a slash, so baseUrl must end
            // with one.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(JsonConfig.create()))
                .addCallAdapterFactory(EitherCallAdapterFactory())
                .build()
                .create(ZalveRenCloudMgmtApi::class.java)
        }
    }
}
