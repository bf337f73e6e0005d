/*
 * Stores values of a given class as JSON strings in a named private SharedPreferences file, using
 * a Moshi instance that has only its default adapters. Instances come only from create, which
 * opens the preferences before returning, and get and put both check that this has happened.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi

class SimplePersistence private constructor() {

    private lateinit var prefs: SharedPreferences
    private val serializer = Moshi.Builder().build()

    private fun ensureInitialized() {
        if (!::prefs.isInitialized) {
            throw IllegalStateException("DefaultSimplePersistence isn't initialized")
        }
    }

    private fun openPrefs(context: Context, spName: String) {
        prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    fun <T> get(key: String, clazz: Class<T>): T? {
        ensureInitialized()
        val adapter = serializer.adapter(clazz)
        // A missing key is read as the JSON literal "null"
        val json = prefs.getString(key, "null")
        return adapter.fromJson(json!!)
    }

    fun <T> put(key: String, value: T, clazz: Class<T>) {
        ensureInitialized()

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the new value.
        prefs.edit().putString(key, serializer.adapter(clazz).toJson(value)).apply()
    }

    companion object {
        fun create(context: Context, name: String): SimplePersistence {
            val simplePersistence = SimplePersistence()
            simplePersistence.openPrefs(context, name)
            return simplePersistence
        }
    }
}
