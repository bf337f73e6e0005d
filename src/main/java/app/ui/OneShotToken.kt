/*
 * Flag that only one caller can claim at a time until it is released.
 */
package app.ui

import java.util.concurrent.atomic.AtomicBoolean

internal class OneShotToken {
    private val claimed = AtomicBoolean(false)

    internal fun release() = claimed.set(false)

    internal fun tryAcquire(): Boolean {
        return claimed.compareAndSet(false, true)
    }
}
