/*
 * Shows an optional section title string followed by device cards, each in a list or grid layout.
 * setViewModel builds a flat list of Any and submits it to ListAdapter, which diffs it against the
 * previous list. getItemViewType picks one of three view types from each item's class and the
 * current childrenDisplayStyle. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder routes to bindTitle or bindDeviceItem. While a device updates, the card's tag
 * holds its pulse animator, so that state survives rebinds of recycled holders.
 */
package app.connection

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.animation.createPulseAnimator
import diff.ItemDiffCallback as SimpleDiffCallback
import views.setVisible
import app.extensions.themeColorRes
import app.ui.resolveDeviceDrawable
import com.google.android.material.card.MaterialCardView
import de.mimerix.begaconnect.R

/**
 * Changing childrenDisplayStyle sends no change notification, so rows already on screen keep their
 * layout until they are rebound.
 */
class DeviceItemsAdapter(
    var childrenDisplayStyle: ChildrenDisplayStyle,
    private val onItemClicked: (item: DeviceListItem.DeviceItem) -> Unit,
    private val onSettingsClicked: (item: DeviceListItem.DeviceItem) -> Unit)
        : ListAdapter<Any, RecyclerView.ViewHolder>(SimpleDiffCallback<Any>({ old, new ->
            if (old is DeviceListItem.DeviceItem && new is DeviceListItem.DeviceItem) {
                // Devices count as the same item when their ids match, even if their other fields
                // changed.
                old.id == new.id
            } else if (old is String && new is String) {
                old == new
            } else {
                // A mixed pair, such as a title and a device, is always treated as different.
                false
            }
        })) {

    fun setViewModel(viewModel: DeviceItemsViewModel) {
        val items = mutableListOf<Any>()
        // The title is added only when there are lights, so an empty list shows no rows at all.
        if (viewModel.lights.isNotEmpty()) {
            items.add(viewModel.lightsTitle)
        }
        // With three lights the list becomes the title at position 0, then the lights at positions
        // 1 to 3.
        items.addAll(viewModel.lights)

        submitList(items)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Any item that is not a DeviceItem falls through to the title type. For example, in GRID
        // mode the list [title, light] yields the title type, then the grid type.
        val isListChild = item is DeviceListItem.DeviceItem && this.childrenDisplayStyle == ChildrenDisplayStyle.LIST
        val isGridChild = item is DeviceListItem.DeviceItem && this.childrenDisplayStyle == ChildrenDisplayStyle.GRID

        return when {
            isListChild -> VIEW_TYPE_DEVICE_LIST_ITEM
            isGridChild -> VIEW_TYPE_DEVICE_GRID_ITEM
            else -> VIEW_TYPE_LIST_TITLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // The casts below hold only because setViewModel adds nothing but Strings and DeviceItems.
        if (getItemViewType(position) == VIEW_TYPE_LIST_TITLE) {
            bindTitle(holder, item as String)
        } else {
            bindDeviceItem(item as DeviceListItem.DeviceItem, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_LIST_TITLE) {
            // The root of this layout must be a TextView, because TitleViewHolder casts itemView
            // to one.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.device_item_title, parent, false)

            return TitleViewHolder(view)
        }

        val layout = when(viewType) {
            VIEW_TYPE_DEVICE_LIST_ITEM -> R.layout.device_item_list
            VIEW_TYPE_DEVICE_GRID_ITEM -> R.layout.device_item_grid
            else -> throw NotImplementedError("ViewType $viewType is not implemented, yet!")
        }

        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return DeviceItemViewHolder(view)
    }

    private fun bindDeviceItem(item: DeviceListItem.DeviceItem, holder: RecyclerView.ViewHolder) {
        val vh = holder as DeviceItemViewHolder
        vh.nameView.text = item.title
        vh.imageView.setImageDrawable(resolveDeviceDrawable(item.modelNumber, item.features, vh.itemView.context))
        // The checks run in priority order: an unreachable device shows unreachable even while
        // updating, and updating wins over on or off.
        vh.statusView.text = when {
            !item.isReachable -> vh.itemView.context.getString(R.string.unreachable)
            item.isUpdating -> vh.itemView.context.getString(R.string.updating)
            item.on == true -> vh.itemView.context.getString(R.string.on)
            else -> vh.itemView.context.getString(R.string.off)
        }
        // The status stays hidden for a reachable device whose on state is null, even while it is
        // updating.
        vh.statusView.setVisible(item.on != null || !item.isReachable)

        if (item.isReachable) {
            vh.nameView.setTextColor(vh.nameView.context.getThemeColor(R.attr.colorOnBackground))
            vh.imageView.colorFilter = null
        } else {
            vh.nameView.setTextColor(vh.nameView.context.getThemeColor(R.attr.colorOnSurfaceVariant))
            // Unreachable devices get dimmed text and an icon tinted with multiply. The reachable
            // branch clears the filter so a recycled holder does not keep the tint.
            vh.imageView.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(vh.imageView.context, R.color.iconTint),
                PorterDuff.Mode.MULTIPLY)
        }

        vh.card.apply {
            // Only a reachable device that is on gets the highlight stroke; every other case uses
            // transparent.
            setStrokeColor(
                ContextCompat.getColor(
                    context,
                    if (item.isReachable && item.on == true) themeColorRes(context, R.attr.colorSelectedStroke)
                    else android.R.color.transparent
                )
            )

            // The holder may be recycled from another item, so the tag can still hold that item's
            // animator. It is cancelled when the device is not updating. A new one is created only
            // when none exists, so rebinding an updating card does not stack animators.
            val animator = (tag as? ObjectAnimator)
            if (!item.isUpdating) {
                animator?.cancel()
                tag = null
            } else if (animator == null) {
                tag = createPulseAnimator(this)
            }

            // Listeners are set again on every bind so they capture the current item, not one
            // bound earlier to this holder.
            setOnClickListener { onItemClicked(item) }
        }

        vh.moreButton.setOnClickListener { onSettingsClicked(item) }

        // This runs after setOnClickListener, which on Android makes a view clickable again.
        // Calling it last keeps unreachable or updating cards non-clickable, while the more button
        // stays active.
        vh.card.setInteractive(item.isReachable && !item.isUpdating)
    }

    // Looks up each child view once per holder instead of on every bind.
    private class DeviceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView = itemView.findViewById(R.id.device_item_card)
        val nameView: TextView = itemView.findViewById(R.id.device_item_name)
        val statusView: TextView = itemView.findViewById(R.id.device_item_status)
        val imageView: ImageView = itemView.findViewById(R.id.device_item_image)
        val moreButton: ImageButton = itemView.findViewById(R.id.device_item_more)
    }

    private fun bindTitle(holder: RecyclerView.ViewHolder, title: String) {
        val vh = holder as TitleViewHolder
        vh.titleView.text = title
    }

    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView as TextView
    }

    companion object {
        /**
         * The three values only need to be distinct, because they are compared solely with each
         * other.
         */
        private const val VIEW_TYPE_LIST_TITLE = 184694
        private const val VIEW_TYPE_DEVICE_LIST_ITEM = 184695
        private const val VIEW_TYPE_DEVICE_GRID_ITEM = 184696
    }
}
