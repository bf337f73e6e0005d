/*
 * Returns the access token currently held in the token store, or null when none is stored.
 */
package auth

import prefs.TokenStore
import app.callbacks.ObservableUseCase

class GetAccessTokenUseCase(
    private val tokenStore: TokenStore,
) : ObservableUseCase<String?, GetAccessTokenUseCase.GetAccessTokenParams> {
    class GetAccessTokenParams

    override fun execute(params: GetAccessTokenParams): String? = tokenStore.accessToken
}
