package cloud.ellazo

import auth.connection.IdentityConnection
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class CloudAuthorizationHeaderInterceptor(
    private val connection: IdentityConnection
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Interceptors are synchronous, so the suspending token fetch blocks the OkHttp thread,
        // refreshing the token if needed, before each request.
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
