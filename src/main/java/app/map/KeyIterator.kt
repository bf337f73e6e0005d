package app.map

/**
 * <p lang="en">
 * An iterator over the keys of a [Map].
 * </p>
 *
 * @constructor <p lang="en">Creates an `KeyIterator`</p>
 */
internal class KeyIterator<K, V>(
    map: MapBuilder<K, V>,
    iterator: Iterator<Map.Entry<K, V>>,
) : MapIterator<K, V>(map, iterator), Iterator<K> {
    /**
     * Reads the entry before step() advances, so the returned key belongs to the position current
     * at call time; a null entry means no further element.
     */
    override fun next(): K {
        val entry = currentEntry() ?: throw IllegalStateException()
        step()
        return entry.key
    }
}
