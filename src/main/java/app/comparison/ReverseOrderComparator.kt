package app.comparison

/**
 * Compares comparables in reverse natural order; its reversed form is [NaturalOrderComparator].
 */
internal object ReverseOrderComparator : Comparator<Comparable<Any?>> {
    /**
     * For example, compare(1, 2) is positive, so larger values sort first.
     */
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrderComparator
}
