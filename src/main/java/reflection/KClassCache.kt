package reflection

import classloading.loaderOf
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import runtime.KClassImpl

/**
 * A thread-safe cache that stores at most one [KClassImpl] per class loader. This is guarded
 * by only using [ClassLoaderKey] as the key that provides equality based on the class loader.
 * Values are held through weak references.
 */
private val cache: ConcurrentMap<ClassLoaderKey, WeakReference<KClassImpl>> =
    ConcurrentHashMap()

/**
 * Returns the cached [KClassImpl] for the class loader of this class, or creates and caches
 * a new one.
 */
fun Class<*>.getOrCreate(): KClassImpl {
    val loader = loaderOf()
    val key = ClassLoaderKey(loader)
    val reference = cache[key]
    // A collected entry is removed only while it still maps to this reference, so a newer entry
    // from another thread survives.
    if (reference != null) {
        val kClass = reference.get()
        if (kClass != null) {
            return kClass
        }
        // the entry exists, but its value was already collected
        cache.remove(key, reference)
    }

    // Built outside the map, so racing threads may each create one; only the instance that wins
    // putIfAbsent is returned.
    val result = KClassImpl.create(loader)
    try {
        while (true) {
            val prevRef = cache.putIfAbsent(key, WeakReference(result))
            if (prevRef == null) {
                return result
            }

            // Another thread's live entry wins; if it was collected, it is removed and the insert
            // retried.
            val prevClass = prevRef.get()
            if (prevClass != null) {
                return prevClass
            }

            cache.remove(key, prevRef)
        }
    } finally {
        // clear key loader after use
        key.loader = null
    }
}
