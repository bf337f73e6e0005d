package functions

/**
 * Fun interface, so a two-parameter lambda can implement it directly.
 */
public fun interface SceneComparison<A, B, R> : Function<R> {
    /** Invokes the function with a and b as parameters and returns its result. */
    public operator fun invoke(a: A, b: B): R
}
