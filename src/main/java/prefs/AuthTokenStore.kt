/*
 * Persists authorization values in a KeyValueStorage, mapping each TokenStore property to a fixed
 * string key, so each getter reads and each setter writes straight through with no cached copy.
 * Values therefore outlive this object for any later instance built on the same storage, and clear
 * hands off to the storage's own clear.
 */
package prefs

import persistence.KeyValueStorage

class AuthTokenStore(keyValueStorage: KeyValueStorage) : TokenStore {

    private val storage = keyValueStorage

    /**
     * The key names follow no single style, with some ending in Key and some not; renaming any of
     * them leaves values saved earlier unreadable under the new name.
     */
    override var accessTokenExpiredDate: Long?
        get() = storage.getLong("accessTokenExpiredDateKey")
        set(value) {
            storage.putLong("accessTokenExpiredDateKey", value)
        }

    override var accessTokenSub: String?
        get() = storage.getString("accessTokenSub")
        set(value) {
            storage.putString("accessTokenSub", value)
        }

    override fun clear() {
        storage.clear()
    }

    override var state: String?

        get() = storage.getString("state")
        set(value) {
            storage.putString("state", value)
        }

    override var refreshToken: String?
        get() = storage.getString("refreshTokenKey")
        set(value) {
            storage.putString("refreshTokenKey", value)
        }

    override var codeVerifier: String?
        get() = storage.getString("codeVerifier")
        set(value) {
            storage.putString("codeVerifier", value)
        }

    override var accessToken: String?
        get() = storage.getString("accessTokenKey")
        set(value) {
            storage.putString("accessTokenKey", value)
        }

    override var idToken: String?
        get() = storage.getString("idToken")
        set(value) {
            storage.putString("idToken", value)
        }

    companion object {}
}
