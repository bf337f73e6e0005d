package app.comparison

/**
 * Compares comparables in their natural order; its reversed form is [ReverseOrderComparator].
 */
internal object NaturalOrderComparator : Comparator<Comparable<Any?>> {
    /**
     * Returns the singleton reverse, so reversing twice gives back this object.
     */
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
}
