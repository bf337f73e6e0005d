/*
 * Declares nullable read-write token, expiry, state and verifier slots plus clear, which
 * AuthTokenStore backs with storage.
 */
package prefs

interface TokenStore {

    var accessToken: String?

    var accessTokenSub: String?

    var refreshToken: String?

    var idToken: String?

    var accessTokenExpiredDate: Long?

    var state: String?

    var codeVerifier: String?

    fun clear()

}
