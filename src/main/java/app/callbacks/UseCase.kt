package app.callbacks

/**
 * Contravariant P: a handler for a supertype of P also fits.
 */
interface UseCase<R, in P> {
    suspend fun handle(params: P): R
}
