/*
 * Completes a PKCE authorization-code login from a redirect URI. It uses up the stored code
 * verifier and reads id_token, code and state from the URI fragment. It checks the state against
 * the stored one, then exchanges the code for tokens through the authentication API. On success
 * the new access and refresh tokens are saved through the injected use case and returned together
 * with the client id. Every other outcome, apart from the two thrown cases noted below, comes back
 * as an Error result.
 */
package auth

import auth.connection.BegaId
import auth.connection.extractCode
import auth.connection.extractIdToken
import auth.connection.extractState
import de.mimerix.begaconnectsdk.begaid.Error
import de.mimerix.begaconnectsdk.begaid.domain.SaveTokenInformationUseCase
import java.net.URI
import api.AuthenticationApi
import app.auth.ClientTokenResponse as ClientToken
import app.callbacks.UseCase
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.map
import prefs.TokenStore

public class ClientTokenUseCase(
    private val authenticationApi: AuthenticationApi,
    private val configuration: BegaId.Configuration,
    private val saveTokenInformation: UseCase<Boolean, SaveTokenInformationUseCase.TokenParams>,
    private val tokenStore: TokenStore,
) : UseCase<Result<Error, ClientToken>, ClientTokenUseCase.RedirectParams> {
    override suspend fun execute(params: RedirectParams): Result<Error, ClientToken> {
        val codeVerifier = tokenStore.codeVerifier
        if (codeVerifier.isNullOrEmpty()) {
            throw IllegalAccessException("There is no codeVerifier saved. Wrong usage of this UseCase!")
        }
        // The verifier is cleared right after it is read and before any check, so every call uses
        // it up, failed or not, and a second call throws until a new verifier is stored.
        tokenStore.codeVerifier = ""

        // URI.create throws on a malformed string outside the try below, so that error reaches the
        // caller. A URI with no fragment gives a null id token and so the first Failure.
        val redirectUri = URI.create(params.redirectUri)
        val queryString = redirectUri.fragment

        val idToken = queryString?.extractIdToken()

        if (idToken.isNullOrEmpty()) {
            return Failure(
                Error(
                    "Invalid redirectUri",
                    "Can't extract id_token from the redirectUri. Please check your value",
                    ""
                )
            )
        }

        // The id token is stored before code and state are checked, so it stays saved even when a
        // later check fails.
        tokenStore.idToken = idToken

        val code = queryString.extractCode()
        if (code.isNullOrEmpty()) {
            return Failure(
                Error(
                    "Invalid redirectUri",
                    "Can't extract code from the redirectUri. Please check your value",
                    ""
                )
            )
        }

        val state = queryString.extractState()
        if (state.isNullOrEmpty()) {
            return Failure(
                Error(
                    "Invalid redirectUri",
                    "Can't extract state from the redirectUri. Please check your value",
                    ""
                )
            )
        }

        // A stored state of null never equals the non-empty extracted value, so it also fails
        // here.
        if (state != tokenStore.state) {
            return Failure(
                Error(
                    "Invalid state value",
                    "State value does not match. Abort because of possible CSRF!",
                    ""
                )
            )
        }

        return try {
            // The Boolean returned by the save use case is ignored. Any throwable from the
            // request, the save or the mapping becomes a Failure carrying its message, or unknown
            // when it has none.
            authenticationApi.requestToken(
                configuration.clientId,
                configuration.redirectUri,
                "authorization_code",
                code,
                codeVerifier
            ).toEither(configuration.clientId).map { response ->
                saveTokenInformation.execute(
                    SaveTokenInformationUseCase.TokenParams(
                        response.accessToken,
                        response.refreshToken
                    )
                )

                ClientToken(
                    response.accessToken,
                    response.tokenType,
                    response.expiresIn,
                    configuration.clientId,
                    response.refreshToken
                )
            }
        } catch (e: Throwable) {
            Failure(
                Error(
                    "Error getting client token",
                    e.message ?: "unknown",
                    ""
                )
            )
        }
    }

    public class RedirectParams(public val redirectUri: String)
}
