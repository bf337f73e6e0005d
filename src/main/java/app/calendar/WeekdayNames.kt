package app.calendar

import java.util.Calendar
import java.util.Collections
import java.util.Locale

/**
 * Builds weekday labels from the calendar's display names rather than a fixed list.
 */
object WeekdayNames {
    fun localizedWeekdayNames(
        calendar: Calendar,
        locale: Locale,
        useFirstDayOfWeek: Boolean = false
    ): List<String> {
        // maps each weekday index to its short name, sorted by index
        val namesMap = calendar.getDisplayNames(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale)
            ?.entries
            ?.associate { (k, v) -> v to k }
            ?.toSortedMap()
            ?: emptyMap()

        // the values() of a TreeMap preserves natural key order,
        // so we can construct the list simply from the values
        var weekdayNames = namesMap.values.map { it.replace(".", "") }.toMutableList()

        // rotate the weekday names according to the locale-specific first day of the week
        if (useFirstDayOfWeek) {
            // A negative distance moves the first day to the front, e.g. Monday-first
            // (firstDayOfWeek 2) shifts the Sunday-first list left by one.
            Collections.rotate(weekdayNames, -firstDayIndex(calendar))
        }
        // The list is empty when the calendar has no short display names for the locale.
        return weekdayNames
    }

    // 0-based index of the first day of the week
    fun firstDayIndex(calendar: Calendar): Int = calendar.firstDayOfWeek - 1
}
