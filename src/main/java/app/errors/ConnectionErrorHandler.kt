/*
 * Sorts a call error into lost connection, unauthorized or unhandled, runs the matching callback
 * and reports whether one ran.
 */
package app.errors

import timber.log.Timber as Logger
import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.calladapter.HttpError
import net.grandcentrix.either.calladapter.NetworkError
import net.grandcentrix.either.calladapter.TimeoutError

/**
 * Returns true when the error was handled by one of the callbacks.
 */
fun handleConnectionError(error: ApiError,
                          onConnectionLost: () -> Unit,
                          onNotAuthorizedError: () -> Unit): Boolean {
    when {
        error is NetworkError || error is TimeoutError -> {
            // Logs at debug level when there is no cause; otherwise the cause is logged at error
            // level with its stack trace.
            if (error.cause == null) {
                Logger.d("Lost network connection")
            } else {
                Logger.e(error.cause, "Lost network connection")
            }
            onConnectionLost()
        }

        // Only status 401 counts; a 403 or 500 HttpError falls to else and returns false without
        // any callback.
        error is HttpError && error.statusCode == 401 -> onNotAuthorizedError()

        else -> return false
    }

    return true
}

/** [handleConnectionError] for this error: [onConnectionLost], or [onNotAuthorizedError] on a 401. */
fun ApiError.handleConnectorConnectionError(onConnectionLost: () -> Unit, onNotAuthorizedError: () -> Unit): Boolean =
    handleConnectionError(this, onConnectionLost, onNotAuthorizedError)
