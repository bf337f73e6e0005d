package app.errors

import logging.Logger
import network.ApiError
import network.HttpError
import network.NetworkError
import network.TimeoutError

/**
 * Returns true when the error was handled by one of the callbacks.
 */
fun handleConnectionError(error: ApiError,
                          onConnectionLost: () -> Unit,
                          onNotAuthorizedError: () -> Unit): Boolean {
    when {
        // Network and timeout errors are both reported as a lost connection.
        error is NetworkError || error is TimeoutError -> {
            // The throwable is logged only when a cause exists.
            if (error.cause == null) {
                Logger.log("Lost network connection")
            } else {
                Logger.logThrowable(error.cause, "Lost network connection")
            }
            onConnectionLost()
        }

        // Only status 401 is handled; other HTTP errors return false for the caller to handle.
        error is HttpError && error.statusCode == 401 -> onNotAuthorizedError()

        else -> return false
    }

    return true
}
