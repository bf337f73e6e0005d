/*
 * Timber tree that forwards every log line to Crashlytics as tag-prefixed text, whatever its
 * priority, and records any attached throwable as an exception.
 */
package logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    /**
     * Lazy, so the Crashlytics instance is looked up on the first log call rather than at
     * construction.
     */
    private val crashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        t?.let { crashlytics.recordException(it) }
        crashlytics.log("$tag: $message")
    }
}
