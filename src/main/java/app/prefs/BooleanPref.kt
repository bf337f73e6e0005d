/*
 * Property delegate that ties a Boolean property of PreferencesStore to one SharedPreferences key,
 * returning the default until a value is written.
 */
package app.prefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class BooleanPref(private val key: String, private val defaultValue: Boolean = false) :
    ReadWriteProperty<PreferencesStore, Boolean> {

    override operator fun getValue(thisRef: PreferencesStore, property: KProperty<*>): Boolean =
        thisRef.preferences.getBoolean(key, defaultValue)

    override operator fun setValue(thisRef: PreferencesStore, property: KProperty<*>, value: Boolean) {
        with(thisRef.preferences.edit()) {
            putBoolean(key, value)
            // apply updates the in-memory values at once and writes to disk in the background,
            // with no result to check.
            apply()
        }
    }
}
