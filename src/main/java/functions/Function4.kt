package functions

/**
 * Fun interface, so a four-parameter lambda can implement it directly.
 */
public fun interface Function4<A, B, C, D, R> : Function<R> {
    /** Invokes the function with a, b, c, d as parameters and returns its result. */
    public operator fun invoke(a: A, b: B, c: C, d: D): R
}
