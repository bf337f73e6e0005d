/*
 * Shows SceneShort items in a RecyclerView and reports taps back through two callbacks supplied by
 * the owner. ListAdapter computes list changes with a diff callback keyed on scene id. Each row is
 * inflated from ItemSceneBinding and rebound with the current scene's name and listeners.
 */
package app.scenes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SceneShort
import ui.ViewUtils
import databinding.ItemSceneBinding
import diff.ItemDiffCallback as SimpleDiffCallback

/**
 * The lambda treats two scenes as the same item when their ids match. A renamed scene with an
 * unchanged id therefore maps to the same row.
 */
class SceneListAdapter(
    private val onSceneClicked: (scene: SceneShort) -> Unit,
    private val onSceneOptionsClicked: (scene: SceneShort) -> Unit
) : ListAdapter<SceneShort, SceneListAdapter.SceneViewHolder>(
    SimpleDiffCallback<SceneShort>({ old: SceneShort, new -> old.id == new.id })
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder =
        SceneViewHolder(ItemSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SceneViewHolder, position: Int) {
        val scene = getItem(position)
        with(holder.binding) {
            elementItemTitle.text = scene.name
            // The subtitle is hidden on every bind because this row type never shows one.
            elementItemSubtitle.isGone = true
            // Listeners are reassigned on each bind, so a recycled holder always reports the scene
            // now at its position.
            elementItemOptions.setOnClickListener { onSceneOptionsClicked(scene) }
            root.setOnClickListener {
                // root is passed to ViewUtils.debounce before the click callback runs.
                ViewUtils.debounce(root)
                onSceneClicked(scene)
            }
        }
    }

    class SceneViewHolder(val binding: ItemSceneBinding) : RecyclerView.ViewHolder(binding.root)
}
