/*
 * Process-wide mutable map plus the connectorId it belongs to, shared by every
 * CachedPreferenceDelegate.
 */
package app.ui

object SessionCache {
    private var currentKey: String? = null
    private val cache = HashMap<String, Any>()
    fun getCurrentKey() = currentKey
    fun getCache() = cache
    fun setCurrentKey(key: String?) {
        this.currentKey = key
    }
}
