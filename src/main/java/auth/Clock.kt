package auth

/** Milliseconds since the epoch. */
public typealias Timestamp = Long

/** Provides the current time. */
public interface Clock {
    /**
     * Timestamp of the current moment; the system clock returns milliseconds since the epoch.
     */
    public fun now(): Timestamp
    public companion object {
        private val systemClock =
            object : Clock {
                override fun now(): Timestamp {
                    return System.currentTimeMillis()
                }
            }

        /**
         * Returns the default [Clock] based on System.currentTimeMillis.
         * @return a clock reading system time
         */
        public fun getSystemClock(): Clock {
            // The same shared instance is returned on every call.
            return systemClock
        }
    }
}
