/*
 * Implements BegaIdConnection by wrapping each call's arguments in a parameter object and
 * forwarding it to an injected use case, mostly returning the result unchanged. The exceptions are
 * these: provideAccessTokenWithRefresh runs the login check first, and provideAccessToken turns a
 * null token into an empty string. refreshTokens drops the token payload on success, and the two
 * legal-document methods throw when their use case was not supplied.
 */
package auth.connection

import auth.ClientTokenUseCase
import auth.CreateAuthorizeUrlUseCase
import auth.CreateEndSessionUrlUseCase
import auth.GetAccessTokenUseCase
import auth.GetIdTokenUseCase
import auth.GetTermsAndConditionsUseCase
import auth.IsAlreadyLoggedInUseCase
import auth.GetPrivacyPolicyUseCase
import auth.ExchangeTokensForRefreshTokenUseCase
import app.auth.ClientTokenResponse as ClientToken
import de.mimerix.begaconnectsdk.begaid.Error
import de.mimerix.begaconnectsdk.begaid.data.source.remote.ClientTokenResponse
import de.mimerix.begaconnectsdk.begaid.data.source.remote.LegalDocument
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import app.callbacks.ObservableUseCase
import app.callbacks.UseCase
import java.net.URI

internal class DefaultBegaIdConnection(
    private val getClientToken: UseCase<Either<Error, ClientToken>, ClientTokenUseCase.RedirectParams>,
    private val getLoginUri: ObservableUseCase<URI, CreateAuthorizeUrlUseCase.AuthorizeParams>,
    private val isAlreadyLoggedIn: UseCase<Boolean, IsAlreadyLoggedInUseCase.IsAlreadyLoggedInParams>,
    private val exchangeTokensForRefreshToken: UseCase<Either<Error, ClientTokenResponse>, ExchangeTokensForRefreshTokenUseCase.RefreshTokenParams>,
    private val logout: UseCase<URI, CreateEndSessionUrlUseCase.EndSessionParams>,
    private val provideAccessToken: ObservableUseCase<String?, GetAccessTokenUseCase.GetAccessTokenParams>,
    private val provideUserId: ObservableUseCase<String?, GetAccessTokenUseCase.GetAccessTokenParams>,
    private val getTermsAndConditions: GetTermsAndConditionsUseCase?,
    private val getPrivacyPolicyUseCase: GetPrivacyPolicyUseCase?
) : BegaIdConnection {

    override suspend fun getClientToken(redirectUri: String): Either<Error, ClientToken> =
        getClientToken.execute(ClientTokenUseCase.RedirectParams(redirectUri))

    override fun loginURI(state: String?): URI = getLoginUri.execute(CreateAuthorizeUrlUseCase.AuthorizeParams(state))

    override suspend fun isAlreadyLoggedIn(): Boolean =
        isAlreadyLoggedIn.execute(IsAlreadyLoggedInUseCase.IsAlreadyLoggedInParams())

    /**
     * Returns null without reading the token when isAlreadyLoggedIn reports false; otherwise the
     * token lookup runs and can still yield null.
     */
    override suspend fun provideAccessTokenWithRefresh(): String? {
        return if (isAlreadyLoggedIn()) {
            provideAccessToken.execute(GetAccessTokenUseCase.GetAccessTokenParams())
        } else {
            null
        }
    }

    /**
     * Takes the access-token params type; the factory supplies a use case that returns the token's
     * subject.
     */
    override fun provideUserId(): String? {
        return provideUserId.execute(GetAccessTokenUseCase.GetAccessTokenParams())
    }

    /**
     * A null use case means no documents base URL was configured, and the elvis throws
     * IllegalStateException; otherwise the use case's Either is returned as is.
     */
    override suspend fun getPrivacyPolicy(culture: String): Either<Exception, LegalDocument> {
        return getPrivacyPolicyUseCase?.execute(GetPrivacyPolicyUseCase.Params(culture)) ?: throw IllegalStateException("Cannot get privacy policy. Did you set in BegaId the documentsBaseUrl?")
    }

    /**
     * Unlike provideAccessTokenWithRefresh, this skips the login check and never returns null: a
     * missing token becomes "".
     */
    override suspend fun provideAccessToken(): String {
        return provideAccessToken.execute(GetAccessTokenUseCase.GetAccessTokenParams()).orEmpty()
    }

    override suspend fun getTermsAndConditions(culture: String): Either<Exception, LegalDocument> {
        return getTermsAndConditions?.execute(GetTermsAndConditionsUseCase.Params(culture)) ?: throw IllegalStateException("Cannot get terms and conditions. Did you set in BegaId the documentsBaseUrl?")
    }

    /**
     * A Failure is returned as it came, while a Success becomes Success(Unit), so callers learn
     * only that the refresh worked, not the new tokens.
     */
    override suspend fun refreshTokens(): Either<Error, Unit> {
        return when(val result  = exchangeTokensForRefreshToken.execute(ExchangeTokensForRefreshTokenUseCase.RefreshTokenParams())){
            is Failure ->result
            is Success ->Success(Unit)
        }
    }

    override suspend fun logout(): URI {
        return logout.execute(CreateEndSessionUrlUseCase.EndSessionParams())
    }
}
