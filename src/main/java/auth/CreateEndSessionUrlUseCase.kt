/*
 * Builds the end-session URI from the configured logout redirect and the stored id token and
 * state, then wipes the token store. The store is read before clear() runs, so the query keeps the
 * old values; a missing token or state is sent as an empty string.
 */
package auth

import auth.connection.BegaId
import java.net.URI
import prefs.TokenStore
import app.callbacks.UseCase

class CreateEndSessionUrlUseCase(
    private val configuration: BegaId.Configuration,
    private val tokenStore: TokenStore,
) : UseCase<URI, CreateEndSessionUrlUseCase.EndSessionParams> {
    class EndSessionParams

    private fun buildQueryString(parameters: Map<String, Any>): String = parameters.entries.joinToString("&") { (key, value) -> "$key=$value" }

    override suspend fun execute(params: EndSessionParams): URI {
        val queryString = buildQueryString(
            mutableMapOf(
                "post_logout_redirect_uri" to configuration.logoutRedirectUri,
                "id_token_hint" to tokenStore.idToken.orEmpty(),
                "state" to tokenStore.state.orEmpty(),
            )
        )
        tokenStore.clear()
        val baseUrl = URI.create("${configuration.baseUrl}connect/endsession")
        return URI(baseUrl.scheme, baseUrl.authority, baseUrl.path, queryString, null)
    }
}
