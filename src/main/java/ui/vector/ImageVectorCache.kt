package ui.vector

import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.ref.WeakReference

class ImageVectorCache {
    /**
     * Entries are held weakly, so one can vanish once nothing else references its
     * ImageVectorEntry. get then returns null.
     */
    private val entries = HashMap<Key, WeakReference<ImageVectorEntry>>()

    fun clear() {
        entries.clear()
    }

    operator fun get(key: Key): ImageVectorEntry? {
        val reference = entries[key]
        return reference?.get()
    }

    /**
     * Removes entries already collected, and those whose configFlags call for new resources under
     * configChanges.
     */
    fun prune(configChanges: Int) {
        val it = entries.iterator()
        while (it.hasNext()) {
            val entry = it.next().value
            val imageVectorEntry = entry.get()
            if (imageVectorEntry == null ||
                Configuration.needNewResources(configChanges, imageVectorEntry.configFlags)
            ) {
                it.remove()
            }
        }
    }

    fun put(key: Key, imageVectorEntry: ImageVectorEntry) {
        entries[key] = WeakReference<ImageVectorEntry>(imageVectorEntry)
}

    /**
     * The key to look up an [ImageVector]. This ties the resource id to
     * the theme in which this resource was parsed.
     */
    data class Key(val theme: Resources.Theme, val id: Int)

    /**
     * The value to store in the cache: the [ImageVector] and the configuration flags
     * used to determine the entries for pruning.
     */
    data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
}
