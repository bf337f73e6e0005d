/*
 * Lists the states a device can report, with a lenient parser from text.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.common

import androidx.annotation.Keep

@Keep
enum class DeviceState {
    IDLE,
    IDLE_TIMEOUT,
    IDLE_LOCAL_CHANGE,
    PENDING;

    companion object {
        /**
         * Matching is exact and case-sensitive, so any other string, including lower-case or
         * empty, gives PENDING instead of an error.
         */
        fun fromValue(value: String): DeviceState = when (value) {
            "IDLE" -> IDLE
            "IDLE_TIMEOUT" -> IDLE_TIMEOUT
            "IDLE_LOCAL_CHANGE" -> IDLE_LOCAL_CHANGE
            else -> PENDING
        }
    }
}
