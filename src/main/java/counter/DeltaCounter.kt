/*
 * Mutable integer total; a negative add lowers it, and Int overflow wraps.
 */
package counter

data class DeltaCounter(
    var count: Int = 0
) {
    fun add(i: Int) {
        count += i
    }
}
