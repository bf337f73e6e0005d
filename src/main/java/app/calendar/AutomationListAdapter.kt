/*
 * Renders automation summaries as cards in a RecyclerView, with items diffed by id. Each bound
 * card shows the name, a trigger line, the selected repeat days in the locale's week order, and a
 * flag for incomplete provisioning. A tap passes the automation to the constructor callback. While
 * an item is updating, a blink animator is kept in the root view's tag, and it is cancelled once
 * the item is no longer updating. Weekday names and keys are computed once, from the default
 * locale, when the adapter is created.
 */
package app.calendar

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.card.animateBlink
import binding.CardBinding
import de.mimerix.begaconnect.R
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDay
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Trigger
import diff.ItemDiffCallback
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import views.setVisible

class AutomationListAdapter(private val onClicked: (AutomationShort) -> Unit) :
    ListAdapter<AutomationShort, AutomationListAdapter.AutomationViewHolder>(ItemDiffCallback({ old: AutomationShort, new: AutomationShort -> old.id == new.id })) {

    // Short time style in the default locale; it is used only for TIME triggers.
    private val timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT)
    private val locale: Locale = Locale.getDefault()
    private val calendar: Calendar = Calendar.getInstance(locale)

    // describeRepeatDays pairs these names with orderedWeekdayKeys by position, so both lists must
    // start on the same day and have the same length.
    private val weekdayNames: List<String> =
        WeekdayNames.localizedWeekdayNames(calendar, locale, true)
    private val orderedWeekdayKeys: List<String> = calendar.rotatedWeekdayKeys()

    // Rotates the Sunday-first keys left by the locale's first-day index; with an index of 1 the
    // result is mon, tue, …, sat, sun.
    private fun Calendar.rotatedWeekdayKeys(): List<String> {
        // Sunday=0
        return listOf("sun", "mon", "tue", "wed", "thu", "fri", "sat").toMutableList().also {
            Collections.rotate(it, -WeekdayNames.firstDayIndex(this))
        }
    }

    // Collects the value of each selected day. If all seven keys are present the result is the
    // every-day string; otherwise it is the localized names of the selected days in week order,
    // joined by ", ". For example, selected fri and mon give the mon name, then the fri name.
    // Values that match no key are ignored, and an empty selection gives an empty string.
    private fun Context.describeRepeatDays(days: List<AutomationDay>) = days.filter { it.selected }
        .map { it.value }.let {
            if (it.containsAll(orderedWeekdayKeys)) {
                getString(R.string.daysEveryDay)
            } else {
                orderedWeekdayKeys.zip(weekdayNames).filter { (key, _) ->
                    it.contains(key)
                }.map { (_, weekdayName) ->
                    weekdayName
                }.joinToString(", ")
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutomationViewHolder =
        AutomationViewHolder(
            CardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: AutomationViewHolder, position: Int) {
        val automation = getItem(position)
        val binding = holder.binding
        // The listener is set again on each bind so that a recycled card reports its current item.
        binding.root.setOnClickListener { notifyItemClicked(automation, it) }
        binding.thirdText.text = automation.name
        // The tag keeps the running animator across binds of the same view, so binding an updating
        // item again does not start a second blink.
        val currentAnimator = binding.root.tag as? ObjectAnimator
        if (!automation.isUpdating) {
            currentAnimator?.cancel()
        } else if (currentAnimator == null) {
            binding.root.tag = binding.root.animateBlink()
        }
        // This is computed for every trigger, but only the TIME branch uses it.
        val time = hourMinuteIn(
            automation.hour,
            automation.minute,
            automation.timezone
        )
        binding.root.context.apply {
            // The updating status takes precedence over the trigger, and a trigger other than the
            // three listed leaves the text empty.
            binding.secondText.text = if (automation.isUpdating) {
                getText(R.string.statusUpdating)
            } else if (automation.trigger == Trigger.TIME) {
                getString(R.string.triggerTime, timeFormat.format(time.time))
            } else if (automation.trigger == Trigger.SUNRISE) {
                getText(R.string.triggerSunrise)
            } else if (automation.trigger == Trigger.SUNSET) {
                getText(R.string.triggerSunset)
            } else {
                ""
            }
            binding.fourthText.text = describeRepeatDays(automation.weekdays)
            // The first text is shown only when provisioning is incomplete and no update is
            // running.
            binding.firstText.setVisible(
                !automation.provisioningComplete && !automation.isUpdating
            )
        }
    }

    private fun notifyItemClicked(automation:AutomationShort, view: View) {
        onClicked(automation)
    }

    class AutomationViewHolder(val binding: CardBinding) :
        RecyclerView.ViewHolder(binding.root)
}
