/*
 * Delegates to handleConnectionError. A lost connection goes to the general-error callback and a
 * not-authorized error goes to the session-corrupt callback, and the Boolean passes that
 * function's result through.
 */
package errors

import app.errors.handleConnectionError
import net.grandcentrix.either.calladapter.CallError as ApiError

/** Handles the failures every screen handles alike; true when the error was one of them. */
object ErrorHandler {
    fun handle(error: ApiError, handleSessionCorrupt: () -> Unit, handleGeneralError: () -> Unit): Boolean =
        handleConnectionError(error, onConnectionLost = handleGeneralError, onNotAuthorizedError = handleSessionCorrupt)
}
