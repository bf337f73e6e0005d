package functions

/**
 * Fun interface, so a lambda without parameters can implement it.
 */
public fun interface Function0<R> : Function<R> {
    /** Invokes the function with no parameters and returns its result. */
    public operator fun invoke(): R
}
