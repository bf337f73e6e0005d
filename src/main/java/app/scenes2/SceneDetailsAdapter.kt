/*
 * Shows a scene's lights and scenes as rows in a RecyclerView, with list identity keyed on item
 * id. mapToItems turns domain models into ListItem values sorted by name. The item's viewType, 0
 * for lights and 1 for scenes, picks the layout and holder in onCreateViewHolder, and
 * onBindViewHolder dispatches to bindDevice or bindScene. Row clicks go to onDeviceClicked, and
 * the optional onDeviceOptionsClicked drives a more button. setDeviceMessage changes a stored
 * LightItem in place and then requests a rebind of that row.
 */
package app.scenes2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import diff.ItemDiffCallback
import de.mimerix.begaconnect.R
import app.scenes2.databinding.AvailableDeviceBinding
import app.scenes2.databinding.AvailableDeviceImageBinding
import app.ui.resolveDeviceDrawable
import app.util.MessageClassifier
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SceneShort

class SceneDetailsAdapter(private val onDeviceClicked: (position: Int, itemId: String, selected: Boolean) -> Unit,
                          private val onDeviceOptionsClicked: ((String) -> Unit)?)
    : ListAdapter<ListItem, ViewHolder>(ItemDiffCallback<ListItem>({ oldItem, newItem -> oldItem.id == newItem.id })) {


    companion object ItemMapper {
        fun mapToItems(items: List<EntityModel>): List<ListItem> {
            // Models other than LightShort and SceneShort are dropped by mapNotNull. A light with
            // reachable == false gets an empty message, which keeps the message text hidden yet
            // blocks clicks; reachable true or null gives null. A null isAssignedToScene counts as
            // unchecked. Sorting by a nullable name puts null names first.
            return items.mapNotNull {
                when (it) {
                    // unreachable lights get an empty message
                    is LightShort -> ListItem.LightItem(it.id, it.name, it.isAssignedToScene ?: false, it.modelNumber, it.lightFeatures,
                        if (it.reachable == false) "" else null,
                        it.isUpdating)
                    is SceneShort -> ListItem.SceneItem(it.id, it.name)
                    else -> null
                }
            }.sortedBy { it.name }.toList()
        }
    }

    // Open so DeviceViewHolder can add an image while reusing these views; scene rows use this
    // class directly.
    open class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        private val binding: AvailableDeviceBinding = AvailableDeviceBinding.bind(itemView)
        val nameView: TextView = binding.availableDeviceName
        val messageView: TextView = binding.availableDeviceMessage
        val errorButton: ImageView = binding.availableDeviceError
        val checkButton: ImageButton = binding.availableDeviceCheck
        val loadingIndicator: ProgressBar = binding.loadingIndicator
        val moreButton: ImageButton = binding.availableDeviceMore
    }

    class DeviceViewHolder(itemView: View) : ItemViewHolder(itemView) {
        /**
         * Binds the same root view a second time with the image layout's binding, so the device
         * layout has to contain the views of both bindings.
         */
        private val binding: AvailableDeviceImageBinding = AvailableDeviceImageBinding.bind(itemView)
        val imageView: ImageView = binding.availableDeviceImage
    }

    override fun getItemViewType(position: Int): Int {
        // The returned value is what onCreateViewHolder receives as viewType to choose the layout.
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The casts rely on onCreateViewHolder having built a DeviceViewHolder for viewType 0 and
        // an ItemViewHolder for 1.
        when (item) {
            is ListItem.LightItem -> bindDevice(holder as DeviceViewHolder, item, position)
            is ListItem.SceneItem -> bindScene(holder as ItemViewHolder, item, position)
        }
    }

    private fun bindDevice(holder: DeviceViewHolder, device: ListItem.LightItem, position: Int) {
        holder.nameView.text = device.name
        // While updating, the check is hidden and the spinner shown instead; for example, a
        // checked light that is updating shows only the spinner.
        holder.checkButton.visibility = if (device.isChecked && !device.isUpdating) View.VISIBLE else View.GONE
        holder.loadingIndicator.visibility = if (device.isUpdating) View.VISIBLE else View.GONE
        holder.messageView.text = device.message
        holder.messageView.visibility = if (device.message.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        // The error icon follows MessageClassifier alone, separate from whether the message text
        // is visible.
        holder.errorButton.visibility = if (MessageClassifier.isError(device.message)) View.VISIBLE else View.GONE


        // Without an options callback the more button keeps whatever visibility the layout or an
        // earlier bind of this row left it with.
        onDeviceOptionsClicked?.let { callback ->
            holder.moreButton.visibility = if (!device.isChecked || device.isUpdating) View.INVISIBLE else View.VISIBLE
            holder.moreButton.setOnClickListener { callback.invoke(device.id) }
        }

        holder.itemView.setOnClickListener {
            // The position is read at click time rather than taken from bind time, since rows can
            // move after binding. Clicks are ignored while updating or when any message is set,
            // even an empty one.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION && !device.isUpdating && device.message == null) {
                onDeviceClicked.invoke(currentPosition, device.id, device.isChecked)
            }
        }
        // The image view is shown and filled only when a drawable resolves for the model number
        // and features.
        resolveDeviceDrawable(modelNumber = device.modelNumber, features = device.features, context = holder.itemView.context)?.apply {
            holder.imageView.visibility = View.VISIBLE
            holder.imageView.setImageDrawable(this)
        }
    }

    private fun bindScene(holder: ItemViewHolder, scene: ListItem.SceneItem, position: Int) {
        holder.nameView.text = scene.name
        holder.messageView.text = scene.message
        holder.messageView.visibility = if (scene.message.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        holder.errorButton.visibility = if (MessageClassifier.isError(scene.message)) View.VISIBLE else View.GONE

        // Unlike device rows, the position captured at bind time is reported and selected is
        // always passed as false.
        holder.itemView.setOnClickListener {
            onDeviceClicked.invoke(position, scene.id, false)
        }
    }

    // Expects a LightItem at position; the cast throws for a scene row. Clearing isUpdating makes
    // the row clickable again only when the new message is null. notifyItemChanged makes the row
    // rebind and show the changed fields.
    fun setDeviceMessage(position: Int, message: String?) {
        getItem(position).let {
            it as ListItem.LightItem
            it.message = message
            it.isUpdating = false
        }
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view: View = inflater.inflate(R.layout.item_available_device, parent, false)
                DeviceViewHolder(view)
            }
            1 -> {
                val view: View = inflater.inflate(R.layout.item_available_scene, parent, false)
                ItemViewHolder(view)
            }
            else -> {
                // Any viewType other than 0 or 1 throws IllegalStateException.
                error("Unknown viewType '$viewType'. Please check the companion object!")
            }
        }
    }

}
