/*
 * Assembles the OkHttp client from optional root pinning, the CN-based hostname check,
 * bearer-token injection, token refresh on authentication challenges, and network-level logging.
 * The token interceptor runs before network interceptors, so the logger sees the Authorization
 * header and redacts it.
 */
package app.tls

import auth.connection.BegaIdConnection
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class HttpClientFactory {
    companion object {
        fun createClient(
            begaIdConnection: BegaIdConnection,
            logger: ((String) -> Unit)? = null,
            disableCertPinning: Boolean = false,
            loggerLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY,
        ): OkHttpClient {
            // Pin the trusted root certificates unless pinning is disabled
            val clientBuilder =
                if (disableCertPinning) {
                    OkHttpClient.Builder()
                } else {
                    CertificatePinning.applyPinning(OkHttpClient.Builder())
                }

            return clientBuilder
                .hostnameVerifier(CertificateHostnameVerifier())
                .addInterceptor(AccessTokenInterceptor(begaIdConnection))
                .authenticator(TokenRefreshAuthenticator(begaIdConnection))
                .addNetworkInterceptor(
                    HttpLoggingInterceptor { message -> logger?.invoke(message) }.apply {
                        level = loggerLevel
                        redactHeader("Authorization")
                    },
                )
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }
    }
}
