/*
 * Declares the Retrofit calls for listing and deleting cloud clusters, and a companion that builds
 * one shared client the first time it is used. The lazy cloudApi reads baseUrl, logListener and
 * the held connection only at that moment, so they must be set before the first read, and later
 * changes are ignored. Each request passes through the authorization interceptor and then a
 * body-level logger that forwards lines to logListener. Responses are parsed by Moshi and come
 * back as Result values carrying either an ApiError or the body.
 */
package cloud.ellazo

import auth.connection.ConnectionHolder
import auth.connection.BegaIdConnection
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.mimerix.begaconnect.cloudapi.data.model.CloudSystem
import json.DateJsonAdapter
import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.calladapter.EitherCallAdapterFactory as ResultCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import net.grandcentrix.either.Result
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface CloudApi {
    @GET("users/clusters")
    suspend fun listClusters(): Result<ApiError, List<CloudSystem>>

    /**
     * The systemId argument is inserted into the {systemId} part of the path.
     */
    @DELETE("users/clusters/{systemId}")
    suspend fun deleteCluster(
        @Path("systemId") systemId: String
    ): Result<ApiError, Unit>

    companion object CloudApiProvider {
        var baseUrl: String = ""
        var logListener: ((String) -> Unit)? = null

        // Built once and then cached for the life of the process.
        val cloudApi by lazy {
            buildApi(baseUrl, ConnectionHolder.begaIdConnection, logListener)
        }

        private fun buildApi(
            baseUrl: String,
            connection: BegaIdConnection,
            logListener: ((String) -> Unit)?
        ): CloudApi {
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(CloudAuthorizationHeaderInterceptor(connection))
                .addInterceptor(
                    HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
                        logListener?.invoke(
                            message
                        )
                    }).apply {
                        level = HttpLoggingInterceptor.Level.BODY
                        // BODY level would print headers too, so the Authorization value is hidden
                        // to keep the token out of the log lines.
                        redactHeader("Authorization")
                    }
                )
                .build()
            // The date adapter is registered first so it takes precedence; the reflective Kotlin
            // factory is added last as a fallback for all other types.
            val moshi = Moshi.Builder()
                .add(DateJsonAdapter())
                .addLast(KotlinJsonAdapterFactory())
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .build()
            return retrofit.create(CloudApi::class.java)
        }
    }
}
