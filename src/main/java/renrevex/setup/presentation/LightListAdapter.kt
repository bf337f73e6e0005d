/*
 * Shows LightShort items as rows with an icon, a name and an on/off switch, and reports row taps
 * and user switch toggles through the two constructor callbacks, each keyed by the light's id.
 * ListAdapter diffs each submitted list and treats items with equal ids as the same row. Listeners
 * are set again on every bind because row views are recycled between lights.
 */
package renrevex.setup.presentation

import de.mimerix.begaconnect.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import ui.binding.SwitchRowBinding
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import diff.ItemDiffCallback
import app.ui.resolveDeviceDrawable

class LightListAdapter(
    private val onDeviceClicked: (lightId: String) -> Unit,
    private val onLightSwitchToggled: (lightId: String, switchOn: Boolean) -> Unit
) : ListAdapter<LightShort, LightListAdapter.LightViewHolder>(ItemDiffCallback(areItemsTheSame = { old, new -> old.id == new.id })) {

    // Looks up the row's image, name and switch views once, when the holder is created, so binds
    // reuse them.
    class LightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = SwitchRowBinding.bind(itemView)
        val imageView: ImageView = binding.assignDeviceImage
        val nameView: TextView = binding.assignDeviceName
        val switchView: SwitchMaterial = binding.assignDeviceSwitch
    }

    private fun onDeviceClick(lightShort: LightShort, view: View) {
        onDeviceClicked.invoke(lightShort.id)
    }

    private fun onSwitchToggled(light: LightShort, button: CompoundButton, isChecked: Boolean) {
        // Only user toggles are forwarded, not changes made by setChecked while binding.
        if (button.isPressed) {
            return onLightSwitchToggled.invoke(light.id, isChecked)
        }
    }

    override fun onBindViewHolder(holder: LightViewHolder, position: Int) {
        val light = getItem(position)
        holder.nameView.text = light.name
        // The lambda captures the light bound now; a later rebind of this holder replaces the
        // listener.
        holder.itemView.setOnClickListener { onDeviceClick(light, it) }
        with(holder.switchView) {
            if (light.on != null) {
                // The listener is attached before isChecked is set, so the change made on the next
                // line also reaches onSwitchToggled and is dropped there.
                setOnCheckedChangeListener { b, cond -> onSwitchToggled(light, b, cond) }
                isChecked = light.on ?: false
                visibility = View.VISIBLE
            } else {
                // Without this, a recycled row would keep the listener of the light it showed
                // before.
                setOnCheckedChangeListener(null)
                visibility = View.GONE
            }
        }
        holder.imageView.setImageDrawable(resolveDeviceDrawable(light.modelNumber, light.lightFeatures, holder.itemView.context))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LightViewHolder {
        return LightViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.switch_row, parent, false))
    }
}
