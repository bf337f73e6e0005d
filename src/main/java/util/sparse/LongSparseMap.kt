/*
 * Stores long keys sorted in the first size slots of keys, so indexOfKey can binary search them.
 * put never changes this map; it returns a new one. replace writes into the existing values array.
 * put copies only entries whose value is non-null, so a key set to null through replace is left
 * out of the map that put returns.
 */
package util.sparse

/**
 * A simple sparse map backed by a sorted array of long keys and a parallel array of values.
 */
class LongSparseMap(
    private val size: Int,
    private val keys: LongArray,
    private val values: Array<Any?>
) {

    private fun indexOfKey(key: Long): Int {
        if (size == 0) {
            return -1
        }

        // Least-first binary search.
        var lo = 0
        var hi = size - 1

        if (hi == 0) {
            return if (keys[0] == key) {
                0
            } else if (keys[0] > key) {
                -2
            } else {
                -1
            }
        }

        while (lo <= hi) {
            // The unsigned shift halves the sum without it going negative on overflow.
            val ix = (lo + hi) ushr 1
            val k = keys[ix] - key

            when {
                k < 0 -> {
                    lo = ix + 1
                }
                k > 0 -> {
                    hi = ix - 1
                }
                else -> {
                    return ix
                }
            }
        }

        // A miss encodes the insertion point as -(lo + 1). For keys [2, 5, 9] and a search for 6,
        // lo ends at 2 and the result is -3. get treats any negative result as absent.
        return -(lo + 1)
    }

    /**
     * Returns null both for a missing key and for a key whose stored value is null.
     */
    operator fun get(key: Long): Any? {
        val ix = indexOfKey(key)
        return if (ix < 0) null else values[ix]
    }

    /**
     * Builds arrays sized for the non-null entries plus the new key, copying entries in key order
     * and placing the new key before the first larger one. For example, keys [1, 4, 7] with put(5)
     * give [1, 4, 5, 7].
     */
    fun put(key: Long, value: Any?): LongSparseMap {
        val currentSize = size
        val currentValues = values
        val currentNonNullValues = currentValues.count { it != null }
        val newSize = 1 + currentNonNullValues
        val newKeys = LongArray(newSize)
        val newValues = arrayOfNulls<Any?>(newSize)

        when {
            // Special case, 1 value.
            newSize == 1 -> {
                newKeys[0] = key
                newValues[0] = value
            }

            else -> {
                var ix = 0
                var nonNullCount = 0

                // Clone existing values up until key to be added.
                while (ix < newSize && nonNullCount < currentSize) {
                    val k = keys[nonNullCount]
                    val v = values[nonNullCount]

                    if (k > key) {
                        newKeys[ix] = key
                        newValues[ix] = value
                        ix += 1
                        break
                    }

                    if (v != null) {
                        newKeys[ix] = k
                        newValues[ix] = v
                        ix += 1
                    }

                    nonNullCount += 1
                }

                // If we reached end of existing values, key's is max.
                if (nonNullCount == currentSize) {
                    newKeys[newSize - 1] = key
                    newValues[newSize - 1] = value

                    // Otherwise, keep cloning.
                } else {
                    while (ix < newSize) {
                        val k = keys[nonNullCount]
                        val v = values[nonNullCount]
                        if (v != null) {
                            newKeys[ix] = k
                            newValues[ix] = v
                            ix += 1
                        }
                        nonNullCount += 1
                    }
                }
            }
        }

        return LongSparseMap(newSize, newKeys, newValues)
    }

    /**
     * Changes only keys that are already present, in place, and returns false without inserting
     * when the key is absent.
     */
    fun replace(key: Long, newValue: Any?): Boolean {
        val ix = indexOfKey(key)

        if (ix < 0) {
            return false
        }

        values[ix] = newValue
        return true
    }
}
