package app.calendar

import java.util.Calendar
import java.util.TimeZone

/**
 * Converts a given hour and minute from a source time zone to the device's local time zone.
 * @param hour The hour of the day (0-23) in the source time zone.
 * @param minute The minute of the hour (0-59) in the source time zone.
 * @param srcTimeZone The ID of the source time zone (e.g., "America/New_York", "GMT+01:00").
 * If blank, defaults to the device's local time zone.
 * @return A Calendar instance representing the equivalent hour and minute in the device's local time zone.
 */
fun hourMinuteIn(hour: Int, minute: Int, srcTimeZone: String): Calendar {
    // Resolve the source time zone ID
    val tzId = if (srcTimeZone.isBlank()) TimeZone.getDefault().id else srcTimeZone

    // Get a Calendar instance for the source time zone
    val src = Calendar.getInstance(TimeZone.getTimeZone(tzId)).apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        // Seconds and milliseconds keep their current values; the current date is used.
    }

    // Get a Calendar instance for the device's default time zone
    val dst = Calendar.getInstance(TimeZone.getDefault())

    // Set the time of the destination calendar using the absolute time in milliseconds
    // This automatically handles the conversion between time zones.
    dst.timeInMillis = src.timeInMillis

    // The returned calendar keeps the same instant; only its fields are read in the device zone,
    // so the date may shift by a day when the zones differ.
    return dst
}
