/*
 * Calling ElapsedRealtimeClock() returns SystemClock.elapsedRealtime(), milliseconds since boot,
 * including sleep.
 */
package app.connection

import android.os.SystemClock

object ElapsedRealtimeClock {
    operator fun invoke(): Long = SystemClock.elapsedRealtime()
}
