/*
 * Property delegate that ties a nullable String property of PreferencesStore to one
 * SharedPreferences key, returning the default when the key is absent.
 */
package app.prefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringPref(private val key: String, private val defaultValue: String? = null) :
    ReadWriteProperty<PreferencesStore, String?> {

    override operator fun getValue(thisRef: PreferencesStore, property: KProperty<*>): String? =
        thisRef.preferences.getString(key, defaultValue)

    override operator fun setValue(
        thisRef: PreferencesStore,
        property: KProperty<*>,
        value: String?,
    ) {
        with(thisRef.preferences.edit()) {
            // Storing null removes the key, so the next read returns the default.
            putString(key, value)
            apply()
        }
    }
}
