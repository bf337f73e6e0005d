/*
 * Backs delegated properties with entries in the shared SessionCache map under a fixed key, using
 * the DataRepository injected through Koin to learn the current connectorId; reads empty the whole
 * cache when that id has changed.
 */
package app.ui

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.data.DataRepository
import kotlin.reflect.KProperty

class CachedPreferenceDelegate<V> constructor(private val key: String) : KoinComponent {
    private val cacheManager by
        inject<DataRepository>()
    operator fun getValue(thisRef: Any, property: KProperty<*>): V {
        // This check runs on reads only, so a value written after a connectorId change is cleared
        // by the next read through any delegate.
        if (SessionCache.getCurrentKey() != cacheManager.connectorId) {
            SessionCache.getCache().clear()
            SessionCache.setCurrentKey(cacheManager.connectorId)
        }
        return SessionCache.getCache()[key] as V
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: V) {
        if (value == null) {
            SessionCache.getCache().remove(key)
        } else {
            SessionCache.getCache()[key] = value as Any
        }
    }

    companion object
}
