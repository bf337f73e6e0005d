package functions

/**
 * Fun interface, so a seven-parameter lambda can implement it directly.
 */
public fun interface Function7<A, B, C, D, E, F, G, R> : Function<R> {
    /** Invokes the function with a, b, c, d, e, f, g as parameters and returns its result. */
    public operator fun invoke(a: A, b: B, c: C, d: D, e: E, f: F, g: G): R
}
