/*
 * Lets a listener be switched off so it ignores incoming events.
 */
package app.ui

interface Enableable {
    fun isEnabled(): Boolean
    fun setEnabled(enabled: Boolean)
}
