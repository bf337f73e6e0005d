/*
 * Sealed base for analytics events: a key plus optional properties.
 */
package de.mimerix.begaconnect.analytics.events

import androidx.annotation.Keep

@Keep
sealed class AnalyticsEvent(
    val key: String,
    val properties: Map<String, Any>? = null,
)
