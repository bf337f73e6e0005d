package api

import de.mimerix.begaconnectsdk.begaid.data.source.remote.ClientTokenResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The identity server's OAuth2 token endpoint, for the code exchange and the refresh.
 */
interface AuthenticationApi {

    @FormUrlEncoded
    @POST("connect/token")
    suspend fun requestToken(
        @Field("client_id") clientId: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
    ): Response<ClientTokenResponse>

    @FormUrlEncoded
    @POST("connect/token")
    suspend fun requestRefreshToken(
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ): Response<ClientTokenResponse>
}
