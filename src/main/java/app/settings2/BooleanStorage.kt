/*
 * Declares two persisted boolean flags, enabled and acknowledged, with a shared key-value-backed
 * instance created on first access.
 */
package app.settings2

import app.prefs.AppSettings

interface BooleanStorage {

    fun setEnabled(isEnabled: Boolean)

    fun isEnabled(): Boolean

    fun isAcknowledged(): Boolean

    fun setAcknowledged(isAcknowledged: Boolean)

    companion object Holder {
        val INSTANCE: KeyValueBooleanStorage by lazy {
            KeyValueBooleanStorage(AppSettings.getStore())
        }
    }

}
