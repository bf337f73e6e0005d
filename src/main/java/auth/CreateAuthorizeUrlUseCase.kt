/*
 * Builds the authorization URI for an OAuth code flow that uses PKCE. A fresh code verifier is
 * generated and stored in the token store, and its challenge is sent in the query. The state sent
 * is also stored, so the redirect can be checked later. The query is assembled from a map, and the
 * URI constructor encodes it.
 */
package auth

import auth.connection.BegaId
import java.net.URI
import java.util.UUID
import prefs.TokenStore
import app.callbacks.ObservableUseCase

class CreateAuthorizeUrlUseCase(
    private val configuration: BegaId.Configuration,
    private val createCodeVerifier: ObservableUseCase<String, CodeVerifierGenerator.GenerateParams>,
    private val createCodeChallenge: ObservableUseCase<String, CodeChallengeGenerator.CodeChallengeParams>,
    private val tokenStore: TokenStore,
) : ObservableUseCase<URI, CreateAuthorizeUrlUseCase.AuthorizeParams> {
    class AuthorizeParams(
        val state: String?,
    )

    /**
     * The verifier is written to the token store before the challenge is derived, so each call
     * replaces any earlier verifier and the later token exchange can read it.
     */
    private fun generateCodeChallenge(): String {
        val verifier = createCodeVerifier.execute(CodeVerifierGenerator.GenerateParams())
        tokenStore.codeVerifier = verifier
        return createCodeChallenge.execute(CodeChallengeGenerator.CodeChallengeParams(verifier))
    }

    /**
     * Values are inserted raw as key=value pairs joined by ampersands; the five-argument URI
     * constructor in execute quotes characters that are illegal in a query.
     */
    private fun buildQueryString(parameters: Map<String, Any>): String = parameters.entries.joinToString("&") { (key, value) -> "$key=$value" }

    override fun execute(params: AuthorizeParams): URI {
        // mutableMapOf keeps insertion order, so state is appended last; the scope list ["openid",
        // "profile"] becomes "openid profile", which the URI constructor encodes as
        // openid%20profile.
        val queryString = buildQueryString(mutableMapOf(
            "client_id" to configuration.clientId,
            "redirect_uri" to configuration.redirectUri,
            "response_type" to "code id_token",
            "scope" to configuration.scope.joinToString(" "),
            "nonce" to UUID.randomUUID(),
            "code_challenge" to generateCodeChallenge(),
            "code_challenge_method" to "S256"
        ).also {
            val state = params.state

            // A generated or caller-supplied state is saved so the redirect can be checked against it.
            if (state.isNullOrEmpty()) {
                val uuidState = UUID.randomUUID()
                it["state"] = uuidState
                tokenStore.state = uuidState.toString()
            } else {
                it["state"] = state
                tokenStore.state = state
            }
        })

        // configuration.baseUrl is concatenated directly, so it must end with a slash for the path
        // to read connect/authorize.
        val baseUrl = URI.create("${configuration.baseUrl}connect/authorize")
        return URI(baseUrl.scheme, baseUrl.authority, baseUrl.path, queryString, null)
    }
}
