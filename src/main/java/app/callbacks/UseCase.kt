/*
 * Suspending use case; calling the instance with invoke runs execute.
 */
package app.callbacks

interface UseCase<R, in P> {
    suspend fun execute(params: P): R

    suspend operator fun invoke(params: P): R = execute(params)
}
