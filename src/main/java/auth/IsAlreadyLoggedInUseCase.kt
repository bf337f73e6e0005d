/*
 * Reports whether a user session is usable. It returns true when the store holds an id token and
 * an unexpired access token. Otherwise it returns whether a refresh-token exchange succeeds, if a
 * refresh token exists.
 */
package auth

import de.mimerix.begaconnectsdk.begaid.Error
import de.mimerix.begaconnectsdk.begaid.data.source.remote.ClientTokenResponse
import net.grandcentrix.either.Either
import net.grandcentrix.either.Success
import prefs.TokenStore
import app.callbacks.UseCase

class IsAlreadyLoggedInUseCase(
    private val tokenStore: TokenStore,
    private val exchangeTokensForRefreshToken: UseCase<Either<Error, ClientTokenResponse>, ExchangeTokensForRefreshTokenUseCase.RefreshTokenParams>,
    private val clock: Clock = Clock.getSystemClock(),
) : UseCase<Boolean, IsAlreadyLoggedInUseCase.IsAlreadyLoggedInParams> {
    class IsAlreadyLoggedInParams

    override suspend fun execute(params: IsAlreadyLoggedInParams): Boolean {
        val expiresAt = tokenStore.accessTokenExpiredDate
        // expiresAt is in seconds, the clock in milliseconds
        if (tokenStore.idToken != null && expiresAt != null && expiresAt > clock.now() / 1000) {
            return true
        } else if (tokenStore.refreshToken != null) {

            val result = exchangeTokensForRefreshToken.execute(
                ExchangeTokensForRefreshTokenUseCase.RefreshTokenParams()
            )
            return result is Success
        }
        // No live tokens and no refresh token, so no network call is made.
        return false
    }
}
