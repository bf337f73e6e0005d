package functions

/**
 * Fun interface, so a single-parameter lambda can implement it directly.
 */
public fun interface EntityFunction<A, R> : Function<R> {
    /** Invokes the function with the given parameter and returns its result. */
    public operator fun invoke(arg: A): R
}
