/*
 * Checks the calendar helpers behind the automation screens. These are the index of a locale's
 * first weekday, the weekday names in Sunday-first or locale order, and hourMinuteIn, which reads
 * an hour and minute in a named zone and gives them back in the device's zone.
 */
package app.calendar

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

/** The weekday order and the time-zone conversion that the automation screens show times and days with. */
class WeekdayAndTimeZoneRulesTest {

    @Test
    fun theWeekStartsOnTheLocalesFirstDayAndNamesLoseTheirDots() {
        val germany = Calendar.getInstance(Locale.GERMANY)
        // Germany's week starts on Monday, index 1, and the US week on Sunday, index 0; the names
        // start with Sunday unless useFirstDayOfWeek is set.
        assertEquals(1, WeekdayNames.firstDayIndex(germany))
        assertEquals("Mo", WeekdayNames.localizedWeekdayNames(germany, Locale.GERMANY, useFirstDayOfWeek = true).first())
        assertEquals("So", WeekdayNames.localizedWeekdayNames(germany, Locale.GERMANY).first())
        assertEquals(0, WeekdayNames.firstDayIndex(Calendar.getInstance(Locale.US)))
    }

    @Test
    fun aTimeIsShownInTheDevicesZoneAndABlankZoneMeansTheDevices() {
        val deviceZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")) // +5:30, no daylight saving
        try {
            // 6:45 in UTC plus 5:30 gives 12:15, while an empty zone name leaves 6:45 as it is.
            val fromUtc = hourMinuteIn(6, 45, "UTC")
            assertEquals(12 to 15, fromUtc.get(Calendar.HOUR_OF_DAY) to fromUtc.get(Calendar.MINUTE))
            val local = hourMinuteIn(6, 45, "")
            assertEquals(6 to 45, local.get(Calendar.HOUR_OF_DAY) to local.get(Calendar.MINUTE))
        } finally {
            // The default zone is process-wide, so it is put back even when an assertion fails.
            TimeZone.setDefault(deviceZone)
        }
    }
}
