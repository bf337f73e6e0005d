/*
 * Returns the id token currently held in the token store, or null when absent.
 */
package auth

import prefs.TokenStore
import app.callbacks.ObservableUseCase

class GetIdTokenUseCase(
    private val tokenStore: TokenStore,
) : ObservableUseCase<String?, GetIdTokenUseCase.GetIdTokenParams> {
    class GetIdTokenParams

    override fun execute(params: GetIdTokenParams): String? = tokenStore.idToken
}
