package functions

/**
 * Fun interface, so a three-parameter lambda can implement it directly.
 */
public fun interface Function3<A, B, C, R> : Function<R> {
    /** Invokes the function with a, b and c as parameters and returns its result. */
    public operator fun invoke(a: A, b: B, c: C): R
}
