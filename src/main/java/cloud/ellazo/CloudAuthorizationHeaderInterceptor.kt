/*
 * Adds an "Authorization: Bearer <token>" header to every request, getting the token from the
 * connection before the request is sent on.
 */
package cloud.ellazo

import auth.connection.BegaIdConnection
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class CloudAuthorizationHeaderInterceptor(
    private val connection: BegaIdConnection
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the OkHttp calling thread until the suspend token call returns.
        val token = runBlocking {
            connection.provideAccessTokenWithRefresh()
        }

        return chain.proceed(
            chain.request()
                .newBuilder()
                .header(
                    "Authorization", "Bearer $token"
                )
                .build()
        )
    }
}
