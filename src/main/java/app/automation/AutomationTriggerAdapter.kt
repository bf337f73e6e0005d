/*
 * Shows the automation's trigger options as a checkbox list and passes taps to a callback. Rows
 * are diffed by trigger value. Each row gets its title from a string resource chosen by Trigger
 * type, and its icon is checked or unchecked from the selected flag.
 */
package app.automation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AutomationItemBinding
import diff.ItemDiffCallback
import de.mimerix.begaconnect.R
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationTrigger
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Trigger

class AutomationTriggerAdapter(
    private val onClicked: (trigger: AutomationTrigger) -> Unit,
) : ListAdapter<AutomationTrigger, AutomationTriggerAdapter.TriggerViewHolder>(
    ItemDiffCallback<AutomationTrigger>(
        { trigger1, trigger2 ->
            trigger1.value == trigger2.value
        }
    )
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TriggerViewHolder {
        val binding = AutomationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TriggerViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: TriggerViewHolder,
        position: Int,
    ) {
        val item = getItem(position)
        with(holder.binding) {
            val context = root.context
            title.text =
                when (item.value) {
                    Trigger.TIME -> context.getString(R.string.automation_trigger_time)
                    Trigger.SUNRISE -> context.getText(R.string.sunrise)
                    Trigger.SUNSET -> context.getText(R.string.sunset)
                }
            icon.setImageResource(if (item.selected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked)
            // The listener is set again on every bind, so a recycled row reports the trigger it
            // currently shows.
            root.setOnClickListener {
                onItemClick(item, it)
            }
        }
    }

    private fun onItemClick(
        trigger: AutomationTrigger,
        view: View,
    ) {
        onClicked.invoke(trigger)
    }

    class TriggerViewHolder(binding: AutomationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding = binding
    }
}
