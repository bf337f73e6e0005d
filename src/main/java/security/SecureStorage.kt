/*
 * Implements `KeyValueStorage` on a private `SharedPreferences` file chosen by name, and `create`
 * is the only way to build one. Writes go through `apply`, so later reads see them at once while
 * the disk write happens asynchronously.
 */
package security

import android.content.Context
import android.content.SharedPreferences
import persistence.KeyValueStorage

/**
 * The identity tokens' store: private shared preferences of the app, one file per name.
 */
class SecureStorage private constructor(private val prefs: SharedPreferences) : KeyValueStorage {

    override fun getString(key: String): String? = prefs.getString(key, null)

    override fun putString(key: String, value: String?) {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }

    /**
     * `contains` is checked first because `getLong` cannot tell a stored 0 from an absent key.
     */
    override fun getLong(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0) else null

    override fun putLong(key: String, value: Long?) {
        prefs.edit().apply { if (value == null) remove(key) else putLong(key, value) }.apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        fun create(context: Context, name: String): SecureStorage =
            SecureStorage(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
