/*
 * Shows joinable systems as a RecyclerView list with one name per row, and passes a tapped row's
 * system id to the caller's callback. ListAdapter diffs each submitted list through
 * ItemDiffCallback, which treats two items with equal ids as the same row. onCreateViewHolder
 * inflates a row, and onBindViewHolder fills in its name and attaches the click handler.
 */
package de.mimerix.begaconnect.onboarding.presentation.zalveren

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.JoinableSystemItemBinding
import de.mimerix.begaconnect.onboarding.presentation.zalveren.model.JoinableSystem
import diff.ItemDiffCallback

class JoinableSystemAdapter(
	private val onClicked: (systemId: String) -> Unit,
) : ListAdapter<JoinableSystem, JoinableSystemAdapter.ViewHolder>(
	ItemDiffCallback<JoinableSystem>({ oldItem, newItem -> oldItem.id == newItem.id }),
) {
	class ViewHolder(val binding: JoinableSystemItemBinding) :
		RecyclerView.ViewHolder(binding.root)

	private fun onItemClick(system: JoinableSystem, view: View) {
		onClicked(system.id)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		with(holder.binding) {
			val system = getItem(position)
			nameView.text = system.name
			// The listener captures the system bound at this position. A later rebind of the
			// holder replaces the listener, so a recycled row never reports an earlier item's id.
			nameView.setOnClickListener { view -> onItemClick(system, view) }
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		// attachToRoot is false because RecyclerView adds the row view to the parent itself.
		val binding = JoinableSystemItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return ViewHolder(binding)
	}
}
