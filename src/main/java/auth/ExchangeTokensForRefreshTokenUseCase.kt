/*
 * Refreshes tokens by sending the stored refresh token with grant type refresh_token to the
 * authentication API. The returned access and refresh tokens are saved through the injected use
 * case, and the response body is returned unchanged. Any throwable from the call or the save
 * becomes an Error result.
 */
package auth

import auth.connection.BegaId
import de.mimerix.begaconnectsdk.begaid.Error
import de.mimerix.begaconnectsdk.begaid.data.source.remote.ClientTokenResponse
import de.mimerix.begaconnectsdk.begaid.domain.SaveTokenInformationUseCase
import api.AuthenticationApi
import app.callbacks.UseCase
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Result
import net.grandcentrix.either.map
import prefs.TokenStore

public class ExchangeTokensForRefreshTokenUseCase(
    private val authenticationApi: AuthenticationApi,
    private val configuration: BegaId.Configuration,
    private val tokenStore: TokenStore,
    private val saveTokenInformation: UseCase<Boolean, SaveTokenInformationUseCase.TokenParams>
) : UseCase<Result<Error, ClientTokenResponse>, ExchangeTokensForRefreshTokenUseCase.RefreshTokenParams> {
    override suspend fun execute(params: RefreshTokenParams): Result<Error, ClientTokenResponse> {
        return try {
            // A missing stored refresh token is sent as an empty string and the request still goes
            // out, so the API's response decides the outcome.
            authenticationApi.requestRefreshToken(
                configuration.clientId,
                "refresh_token",
                tokenStore.refreshToken ?: ""
            ).toEither(configuration.clientId).map { responseBody ->
                saveTokenInformation.execute(
                    SaveTokenInformationUseCase.TokenParams(
                        responseBody.accessToken,
                        responseBody.refreshToken
                    )
                )

                // The save result is ignored, so the body is returned even when saving reports
                // false.
                responseBody
            }
        } catch (e: Throwable) {
            Failure(
                (Error(
                    "Error calling exchangeTokensForRefreshToken",
                    e.message ?: "unknown",
                    ""
                ))
            )
        }
    }

    public class RefreshTokenParams
}
