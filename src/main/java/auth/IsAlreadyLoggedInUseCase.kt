package auth

import de.mimerix.begaconnectsdk.begaid.Error
import de.mimerix.begaconnectsdk.begaid.data.source.remote.ClientTokenResponse
import net.grandcentrix.either.Either
import net.grandcentrix.either.Success
import storage.TokenStore
import app.callbacks.UseCase

class IsAlreadyLoggedInUseCase(
    private val tokenStore: TokenStore,
    private val exchangeTokensForRefreshToken: UseCase<Either<Error, ClientTokenResponse>, RefreshTokenUseCase.RefreshTokenParams>,
    private val clock: Clock = Clock.systemDefault(),
) : UseCase<Boolean, IsAlreadyLoggedInUseCase.IsAlreadyLoggedInParams> {
    class IsAlreadyLoggedInParams

    override suspend fun execute(params: IsAlreadyLoggedInParams): Boolean {
        val expiresAt = tokenStore.expiresAt
        // expiresAt is in seconds, the clock in milliseconds
        if (tokenStore.idToken != null && expiresAt != null && expiresAt > clock.now() / 1000) {
            return true
        } else if (tokenStore.refreshToken != null) {

            // With an expired or missing id token, a refresh token decides; logged in only if the
            // refresh succeeds.
            val result = exchangeTokensForRefreshToken.execute(
                RefreshTokenUseCase.RefreshTokenParams()
            )
            return result is Success
        }
        return false
    }
}
