/*
 * Wires one BegaIdConnection from the configuration. Each getConnection call builds a new token
 * store over the configured secure storage, a new authentication API and new use cases, then hands
 * them to DefaultBegaIdConnection. Within one connection, every token-related use case shares that
 * single store. Tokens saved by the client-token or refresh path are therefore what the login
 * check, access-token, user-id and end-session paths read. Legal-document use cases are built only
 * when documentsBaseUrl is set and not blank.
 */
package auth.connection

import android.content.Context
import auth.ClientTokenUseCase
import auth.CodeChallengeGenerator
import auth.CodeVerifierGenerator
import auth.CreateAuthorizeUrlUseCase
import auth.CreateEndSessionUrlUseCase
import auth.GetAccessTokenUseCase
import app.callbacks.ObservableUseCase
import auth.GetTermsAndConditionsUseCase
import auth.IsAlreadyLoggedInUseCase
import auth.GetPrivacyPolicyUseCase
import auth.ExchangeTokensForRefreshTokenUseCase
import de.mimerix.begaconnectsdk.begaid.domain.SaveTokenInformationUseCase
import prefs.AuthTokenStore
import prefs.SimplePersistence
import api.ApiFactory

class ConnectionFactory(private val context: Context, private val configuration: BegaId.Configuration) : BegaId {
    override fun getConnection(): BegaIdConnection {

        // Shared by all token use cases below; another getConnection call gets its own store over
        // the same secure storage.
        val tokenStorage = AuthTokenStore(configuration.secureStorage)
        val saveTokens = SaveTokenInformationUseCase(tokenStorage)

        val authenticationApi = ApiFactory.createAuthenticationApi(configuration.baseUrl)

        val getClientToken = ClientTokenUseCase(
            authenticationApi = authenticationApi,
            configuration = configuration,
            saveTokens,
            tokenStorage
        )

        val getAuthorizeUrl = CreateAuthorizeUrlUseCase(
            configuration = configuration,
            createCodeVerifier = CodeVerifierGenerator(),
            createCodeChallenge = CodeChallengeGenerator(),
            tokenStorage
        )

        // Also passed to IsAlreadyLoggedInUseCase, so the login check can reach the refresh
        // exchange.
        val exchangeTokeForRefreshToken: ExchangeTokensForRefreshTokenUseCase = ExchangeTokensForRefreshTokenUseCase(
            authenticationApi = authenticationApi,
            configuration = configuration,
            tokenStorage,
            saveTokens,
        )

        val isAlreadyLoggedIn: IsAlreadyLoggedInUseCase = IsAlreadyLoggedInUseCase(
            tokenStorage,
            exchangeTokeForRefreshToken
        )

        val logout: CreateEndSessionUrlUseCase = CreateEndSessionUrlUseCase(
            configuration,
            tokenStorage
        )

        // The bearer is the access token; the user id is its subject.
        val accessToken: GetAccessTokenUseCase = GetAccessTokenUseCase(
            tokenStore = tokenStorage
        )

        // Ignores its params and reads accessTokenSub from the shared store on every call.
        val userId = object : ObservableUseCase<String?, GetAccessTokenUseCase.GetAccessTokenParams> {
            override fun execute(params: GetAccessTokenUseCase.GetAccessTokenParams): String? = tokenStorage.accessTokenSub
        }

        // A null or blank documentsBaseUrl leaves legalApi null, e.g. both "" and " " do.
        val legalApi = configuration.documentsBaseUrl?.takeUnless { it.isBlank() }?.let {
            ApiFactory.createLegalDocumentApi(it)
        }

        // Created even without a legal API; both legal use cases share this "begaid_cache"
        // persistence.
        val persistence = SimplePersistence.create(
            context, "begaid_cache"
        )

        // Null when legalApi is null; DefaultBegaIdConnection then throws IllegalStateException
        // from getTermsAndConditions and getPrivacyPolicy.
        val getTermsAndConditions: GetTermsAndConditionsUseCase? = legalApi?.let {
            GetTermsAndConditionsUseCase(
                it,
                persistence
            )
        }

        val getPrivacyPolicyUseCase : GetPrivacyPolicyUseCase? = legalApi?.let {
            GetPrivacyPolicyUseCase(
                it,
                persistence
            )
        }

        return DefaultBegaIdConnection(
            getClientToken = getClientToken,
            getLoginUri = getAuthorizeUrl,
            isAlreadyLoggedIn = isAlreadyLoggedIn,
            exchangeTokensForRefreshToken = exchangeTokeForRefreshToken,
            logout = logout,
            provideAccessToken = accessToken,
            provideUserId = userId,
            getTermsAndConditions = getTermsAndConditions,
            getPrivacyPolicyUseCase = getPrivacyPolicyUseCase
        )
    }

}
