/*
 * Adds a bearer token to every outgoing request, reading it from BegaIdConnection while blocking
 * the OkHttp calling thread. When no token is available, the request proceeds without an
 * Authorization header.
 */
package app.tls

import auth.connection.BegaIdConnection
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class AccessTokenInterceptor(private val begaIdConnection: BegaIdConnection) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = runBlocking { begaIdConnection.provideAccessToken() }

        return chain.proceed(
            chain.request().newBuilder().apply {
                accessToken?.let {
                    header("Authorization", "Bearer $it")
                }
            }.build(),
        )
    }
}
