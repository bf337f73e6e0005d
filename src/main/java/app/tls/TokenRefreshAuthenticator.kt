/*
 * On an authentication challenge, refreshes tokens through BegaIdConnection and retries the
 * original request with the newly provided access token. A failed refresh or a missing token
 * returns null, so OkHttp stops and delivers the challenge response.
 */
package app.tls

import auth.connection.BegaIdConnection
import kotlinx.coroutines.runBlocking
import net.grandcentrix.either.map
import net.grandcentrix.either.orNull
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

internal class TokenRefreshAuthenticator(private val begaIdConnection: BegaIdConnection) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? =
        runBlocking {
            begaIdConnection.refreshTokens().let { result ->
                val nonce = result.map { begaIdConnection.provideAccessToken() }

                // Modify the request with the new token
                nonce.orNull()?.let {
                    response.request.newBuilder()
                        .header("Authorization", "Bearer $it")
                        .build()
                }
            }
        }
}
