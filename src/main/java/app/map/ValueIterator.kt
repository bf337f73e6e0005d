package app.map

/**
 * <p lang="en">
 * An iterator over the values of a [Map].
 * </p>
 *
 * @constructor <p lang="en">Creates an `ValueIterator`</p>
 */
internal class ValueIterator<K, V>(
    map: MapBuilder<K, V>,
    iterator: Iterator<Map.Entry<K, V>>,
) : MapIterator<K, V>(map, iterator), Iterator<V> {
    /**
     * Reads the entry before step() advances, so the returned value belongs to the position
     * current at call time; a null entry means no further element.
     */
    override fun next(): V {
        val entry = currentEntry() ?: throw IllegalStateException()
        step()
        return entry.value
    }
}
