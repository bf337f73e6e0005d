/*
 * Shows automation scenes as a checkbox list in a RecyclerView and reports taps through a
 * callback. The ListAdapter diffs submitted lists and treats two scenes as the same item when
 * their value matches. Each row inflates AutomationItemBinding and shows the title with a checked
 * or unchecked icon chosen from the selected flag.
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
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationScene

class AutomationSceneAdapter(
    private val onClicked: (scene: AutomationScene) -> Unit,
) : ListAdapter<AutomationScene, AutomationSceneAdapter.SceneViewHolder>(
    ItemDiffCallback<AutomationScene>(
        { scene1, scene2 ->
            scene1.value == scene2.value
        }
    )
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SceneViewHolder {
        val binding = AutomationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SceneViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: SceneViewHolder,
        position: Int,
    ) {
        val item = getItem(position)
        with(holder.binding) {
            title.text = item.title
            icon.setImageResource(if (item.selected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked)
            // The listener is set again on every bind and captures this item, so a recycled row
            // reports the scene it shows now, not one it showed before.
            root.setOnClickListener {
                onItemClick(item, it)
            }
        }
    }

    private fun onItemClick(
        scene: AutomationScene,
        view: View,
    ) {
        onClicked.invoke(scene)
    }

    class SceneViewHolder(binding: AutomationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding = binding
    }
}
