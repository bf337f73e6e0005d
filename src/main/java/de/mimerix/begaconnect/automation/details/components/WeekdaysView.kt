/*
 * Shows seven toggle buttons labelled with locale weekday names, ordered from the locale's first
 * day of the week, while callers address days by a fixed Sunday-based index. toButtonIndex maps
 * that index to a button position, and the day properties, the selection list and restore all go
 * through it. The buttons hold the live state. getWeekdaySelections copies their checks into
 * selections. Saved state stores that list as 0/1 integers, which restore writes back and pushes
 * to the buttons in posted tasks.
 */
package de.mimerix.begaconnect.automation.details.components

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.core.os.bundleOf
import de.mimerix.begaconnect.R.layout as LayoutIds
import de.mimerix.begaconnect.R.id as ViewIds
import app.calendar.WeekdayNames
import java.util.Calendar
import java.util.Locale

class WeekdaysView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private companion object {

        const val BUNDLE_SAVE_STATE = "BUNDLE_SAVE_STATE"

        const val BUNDLE_SELECTIONS = "BUNDLE_SELECTIONS"
    }

    private val locale = Locale.getDefault()

    private val calendar = Calendar.getInstance(locale)

    private val weekdayLabels = WeekdayNames.localizedWeekdayNames(calendar, locale)

    private val firstDayOffset = WeekdayNames.firstDayIndex(calendar)

    /**
     * Sunday-based copy of the checks, refreshed only by syncSelectionsFromButtons or by restore,
     * so between those it can lag behind the buttons.
     */
    private val selections = mutableListOf(false, false, false, false, false, false, false)

    private val toggleButtons: List<ToggleButton>

    init {
        // Inflates into this view so the day buttons become children; the findViewById calls below
        // depend on it.
        inflate(context, LayoutIds.weekdays, this)

        gravity = Gravity.CENTER_VERTICAL
        clipToPadding = false

        // Converts 2dp to pixels and truncates, so a density of 2.75 gives 5px.
        val padding = (2 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)

        // The order of this list defines the button positions that toButtonIndex and
        // setupToggleButtons compute.
        toggleButtons = listOf(
            findViewById(ViewIds.dayButton0),
            findViewById(ViewIds.dayButton1),
            findViewById(ViewIds.dayButton2),
            findViewById(ViewIds.dayButton3),
            findViewById(ViewIds.dayButton4),
            findViewById(ViewIds.dayButton5),
            findViewById(ViewIds.dayButton6)
        )

        setupToggleButtons()
    }

    private fun applySelectionsToButtons() {
        // Each write is posted so it runs after the child buttons restore their own checked state,
        // which the framework does after this view's restore; an immediate write could be
        // overwritten.
        selections.forEachIndexed { index, value ->
            post { setButtonCheckedPosted(index, value) }
        }
    }

    private fun setButtonCheckedPosted(index: Int, checked: Boolean) {
        toggleButtons[toButtonIndex(index)].isChecked = checked
    }

    private fun isDayChecked(index: Int): Boolean {
        return toggleButtons[toButtonIndex(index)].isChecked
    }

    // Day index 0 is Sunday; the buttons start at the locale's first day of the week.
    private fun toButtonIndex(index: Int): Int {
        // With Monday first (offset 1), Sunday maps to (0 - 1 + 7) % 7 = 6, the last button;
        // adding 7 keeps the value non-negative.
        return (index - firstDayOffset + 7) % 7
    }

    private fun setupToggleButtons() {
        toggleButtons.forEachIndexed { index, button ->
            val calendarIndex = (firstDayOffset + index) % 7
            val label = weekdayLabels[calendarIndex]
            button.apply {
                // The same label is used for both states, so toggling changes only the checked
                // look, not the text.
                textOff = label
                textOn = label
                text = label
                isChecked = false
                setOnClickListener(::onToggleButtonClicked)
            }
        }
    }

    private fun onToggleButtonClicked(view: View) {
        // ToggleButton flips its check before the click listener runs, so the reported list
        // already includes this click.
        onSelectionChanged?.invoke(getWeekdaySelections())
    }

    private fun setDayChecked(index: Int, checked: Boolean) {
        // The setter is posted, so reading the same day right after setting it still returns the
        // old value.
        post { setButtonCheckedDelayed(index, checked) }
    }

    private fun setButtonCheckedDelayed(index: Int, checked: Boolean) {
        toggleButtons[toButtonIndex(index)].isChecked = checked
    }

    private fun syncSelectionsFromButtons() {
        weekdayLabels.indices.forEach { index ->
            selections[index] = toggleButtons[toButtonIndex(index)].isChecked
        }
    }

    /**
     * Fires only on user clicks, not on the day setters or on restore.
     */
    var onSelectionChanged: ((List<Boolean>) -> Unit)? = null

    var sun: Boolean
        get() = isDayChecked(0)
        set(value) = setDayChecked(0, value)

    var mon: Boolean
        get() = isDayChecked(1)
        set(value) = setDayChecked(1, value)

    var tue: Boolean
        get() = isDayChecked(2)
        set(value) = setDayChecked(2, value)

    var wed: Boolean
        get() = isDayChecked(3)
        set(value) = setDayChecked(3, value)

    var thu: Boolean
        get() = isDayChecked(4)
        set(value) = setDayChecked(4, value)

    var fri: Boolean
        get() = isDayChecked(5)
        set(value) = setDayChecked(5, value)

    var sat: Boolean
        get() = isDayChecked(6)
        set(value) = setDayChecked(6, value)

    fun getWeekdaySelections(): List<Boolean> {
        syncSelectionsFromButtons()
        // Returns a copy, so callers cannot change the internal list.
        return selections.toList()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Expects the bundle built by onSaveInstanceState, with the parent state under
            // BUNDLE_SAVE_STATE.
            super.onRestoreInstanceState(state.getParcelable(BUNDLE_SAVE_STATE)!!)

            if (state.containsKey(BUNDLE_SELECTIONS)) {
                // Entries are in Sunday order; 1 means checked and any other value means
                // unchecked.
                state.getIntegerArrayList(BUNDLE_SELECTIONS)?.forEachIndexed { index, selected ->
                    selections[index] = selected == 1
                }
                applySelectionsToButtons()
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        // With only Monday checked, the stored list is [0, 1, 0, 0, 0, 0, 0].
        return bundleOf(
            BUNDLE_SAVE_STATE to super.onSaveInstanceState(),
            BUNDLE_SELECTIONS to getWeekdaySelections().map { selected -> if (selected) 1 else 0 }
        )
    }
}
