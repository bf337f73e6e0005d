/*
 * Moshi finds both methods by their annotations. Instant.parse throws DateTimeParseException on
 * other formats, which aborts the whole read, and output is always written in UTC.
 */
package json

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant
import java.util.Date

/**
 * Reads and writes dates as ISO-8601 instants, e.g. "2024-05-01T12:00:00Z".
 */
class DateJsonAdapter {
    @FromJson
    fun fromJson(value: String): Date = Date.from(Instant.parse(value))

    @ToJson
    fun toJson(date: Date): String = date.toInstant().toString()
}
