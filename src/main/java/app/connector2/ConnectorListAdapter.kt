/*
 * Shows connectors as RecyclerView rows, each with its name, linked state, firmware version with
 * an optional update arrow, and an ICCID or serial line. The diff callback is given an id
 * comparison to match old and new items when a list is submitted. Each holder finds its views
 * once. onBindViewHolder then sets every view on each bind, so a recycled row keeps nothing from
 * the item it showed before.
 */
package app.connector2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConnectorItemBinding
import diff.ItemDiffCallback
import de.mimerix.begaconnect.R

class ConnectorListAdapter : ListAdapter<ConnectorViewModel, ConnectorListAdapter.ConnectorViewHolder>(
    ItemDiffCallback<ConnectorViewModel>({ oldItem, newItem -> oldItem.id == newItem.id })
) {
    // Binds the inflated row once and keeps its views, so binding each item needs no further
    // lookups.
    class ConnectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ConnectorItemBinding = ConnectorItemBinding.bind(itemView)

        val nameView: TextView = binding.name
        val firmwareVersionView: TextView = binding.firmwareVersion
        val messageView: TextView = binding.message
        val iccidOrSerialTitleView: TextView = binding.iccidOrSerialTitle
        val iccidOrSerialView: TextView = binding.iccidOrSerial
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectorViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.connector_item, parent, false)
        return ConnectorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConnectorViewHolder, position: Int) {
        val context = holder.itemView.context
        val connector = getItem(position)
        holder.nameView.text = connector.name
        holder.messageView.text = if (connector.reachable) {
            context.getString(R.string.linked)
        } else {
            context.getString(R.string.not_linked)
        }
        holder.firmwareVersionView.text = connector.version
        // The arrow goes on the right of the version text. getDrawable returns a drawable without
        // bounds, so the intrinsic-bounds setter is used here.
        if (connector.updateAvailable) {
            holder.firmwareVersionView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrow_update),
                null
            )
        } else {
            // Clears the arrow that a recycled row may still show from an item that had an update.
            holder.firmwareVersionView.setCompoundDrawables(null, null, null, null)
        }
        // A recycled holder may still have these hidden from a previous item
        holder.iccidOrSerialTitleView.isVisible = true
        holder.iccidOrSerialView.isVisible = true
        // ICCID takes priority over serial: when both are set, only the ICCID is shown. When
        // neither is set, both the title and the value are hidden.
        if (connector.iccid != null) {
            holder.iccidOrSerialTitleView.text = context.getString(R.string.iccid)
            holder.iccidOrSerialView.text = connector.iccid
        } else if (connector.serial != null) {
            holder.iccidOrSerialTitleView.text = context.getString(R.string.serial)
            holder.iccidOrSerialView.text = connector.serial
        } else {
            holder.iccidOrSerialTitleView.isVisible = false
            holder.iccidOrSerialView.isVisible = false
        }
    }
}
