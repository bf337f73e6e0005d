/*
 * Calls f every 2500 ms until it returns a non-failure Result, which is returned. If timeout
 * milliseconds pass first, withTimeout throws TimeoutCancellationException.
 */
package app.onboarding.wifi

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import net.grandcentrix.either.Result

internal suspend fun <E, T> retry(
    timeout: Long,
    f: suspend () -> Result<E, T>
): Result<E, T> {
    return withTimeout(timeout) {
        while (true) {

            val result: Result<E, T> = try {
                f()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A thrown exception retries after the same 2500 ms pause.
                delay(2500L)
                continue
            }

            if (!result.isFailure) {
                return@withTimeout result
            }

            delay(2500L)
        }

        @Suppress("UNREACHABLE_CODE")
        throw IllegalStateException() // Should never happen
    }
}
