package auth.connection

import app.auth.ClientTokenResponse as ClientToken
import de.mimerix.begaconnectsdk.begaid.Error
import de.mimerix.begaconnectsdk.begaid.data.source.remote.LegalDocument
import net.grandcentrix.either.Either
import java.net.URI

/**
 * Entry point for login, tokens and legal documents; the legal-document calls only work when
 * documentsBaseUrl is set to a non-blank value.
 */
interface BegaIdConnection {

    /**
     * Get the login URI to authenticate the user.
     * @param state An optional state value.
     * @return The login URI.
     */
    fun loginURI(state: String? = null): URI

    /**
     * Fetch the tokens and save them.
     * Should be called on receiving the redirect from the login.
     * @return The result of the token fetch.
     * @see [ClientToken]
     */
    suspend fun getClientToken(redirectUri: String): Either<Error, ClientToken>

    /**
     * Check if a user is already logged in.
     * @return True if the user is logged in.
     */
    suspend fun isAlreadyLoggedIn(): Boolean

    /**
     * Get the access token if the user is logged in.
     * @return The access token. Null if the user needs to log in.
     */
    suspend fun provideAccessTokenWithRefresh(): String?

    /**
     * Return the Access Token.
     */
    suspend fun provideAccessToken(): String

    /**
     * Get the user id.
     * @return user id.
     */
    fun provideUserId(): String?

    /**
     * Get the privacy policy. Throws when documentsBaseUrl is not configured.
     * @param culture The culture code.
     * @return The privacy policy or exception from the request.
     */
    suspend fun getPrivacyPolicy(culture: String): Either<Exception, LegalDocument>

    /**
     * Get the terms and conditions. Throws when documentsBaseUrl is not configured.
     * @param culture The culture code.
     * @return The terms and conditions or exception from the request.
     */
    suspend fun getTermsAndConditions(culture: String): Either<Exception, LegalDocument>

    /**
     * Refresh the tokens.
     * @return The result of the token refresh.
     */
    suspend fun refreshTokens(): Either<Error, Unit>

    /**
     * Returns the end session uri.
     */
    suspend fun logout(): URI
}
