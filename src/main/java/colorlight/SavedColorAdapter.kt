/*
 * Shows ColorItem rows with a tinted swatch, the item's name and a delete icon, and hands taps
 * back through the two callbacks. When submitList diffs a new list, its diff callback is given an
 * id comparison to match old and new items.
 */
package colorlight

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.colorlight.ColorItem
import de.mimerix.begaconnect.R
import diff.ItemDiffCallback
import ui.colorlight.IconRowBinding

/** The saved colours or temperatures: a tap picks one, its delete button removes it. */
class SavedColorAdapter(
    private val onClick: (ColorItem) -> Unit,
    private val onDelete: (ColorItem) -> Unit,
) : ListAdapter<ColorItem, SavedColorAdapter.ViewHolder>(ItemDiffCallback<ColorItem>({ old, new -> old.id == new.id })) {

    // The row binding is made once per holder and reused each time the holder is rebound.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: IconRowBinding = IconRowBinding.bind(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.icon_row, parent, false))

    // Both listeners are set again on every bind, so a recycled row always reports the item it
    // currently shows.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            leftIcon.imageTintList = ColorStateList.valueOf(item.color)
            captionText.text = item.name
            // When deleting is not allowed, the icon is disabled and gets no taps, so onDelete is
            // never called for that item.
            rightIcon.isEnabled = item.isDeleteEnabled
            rightIcon.setOnClickListener { onDelete(item) }
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }
}
