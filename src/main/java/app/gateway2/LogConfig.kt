/*
 * Routes verbose, debug and error calls to an optional handler, together with the matching
 * android.util.Log priority, tag and message. While handler is null, every call is dropped.
 */
package app.gateway2

import android.util.Log

class LogConfig {

    companion object Logger {
        var handler: ((Int, String, String) -> Unit)? = null

        fun verbose(tag: String, message: String) {
            handler?.invoke(Log.VERBOSE, tag, message)
        }

        fun debug(tag: String, message: String) {
            handler?.invoke(Log.DEBUG, tag, message)
        }

        fun error(tag: String, message: String) {
            handler?.invoke(Log.ERROR, tag, message)
        }
    }
}
