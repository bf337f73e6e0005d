package functions

/**
 * Fun interface, so a five-parameter lambda can implement it directly.
 */
public fun interface Function5<A, B, C, D, E, R> : Function<R> {
    /** Invokes the function with a, b, c, d, e as parameters and returns its result. */
    public operator fun invoke(a: A, b: B, c: C, d: D, e: E): R
}
