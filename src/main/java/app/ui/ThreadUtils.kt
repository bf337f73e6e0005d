package app.ui

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Job

private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Lets the code run off-device, such as in JVM unit tests, where there is no main Looper.
 */
private val isAndroid: Boolean by lazy {
    System.getProperty("java.vendor")?.contains("Android") ?: false
}

// Runs the block only if the token is free; the token is released once the job completes
internal fun launchWithToken(token: OneShotToken, block: () -> Job) {
    if (token.tryAcquire()) {
        block()
            .invokeOnCompletion {
                if (isAndroid)
                    // The release is posted to the main thread on Android, so a relaunch is
                    // possible only after the main queue reaches it.
                    mainHandler.post { token.release() }
                else token.release()
            }
    }
}
