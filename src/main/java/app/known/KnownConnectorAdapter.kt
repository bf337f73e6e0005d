/*
 * Shows known connectors as RecyclerView rows and styles each row by its connection state.
 * Submitted lists are diffed with two comparators, one on baseUrlId and one on state. Theme colors
 * are resolved once when the adapter is built and reused on every bind. A tap on a row passes that
 * row's model to the callback given at construction.
 */
package app.known

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.KnownConnectorItemBinding
import diff.ItemDiffCallback as DiffItemCallback
import de.mimerix.begaconnect.R

/**
 * The diff callback gets two lambdas: the first treats rows with equal baseUrlId as the same item,
 * and the second compares only their state.
 */
class KnownConnectorAdapter(
        private val context: Context,
        private val onConnectorClicked: (KnownConnectorModel) -> Unit) : ListAdapter<KnownConnectorModel, KnownConnectorAdapter.ConnectorViewHolder>(DiffItemCallback<KnownConnectorModel>({ oldItem, newItem -> oldItem.baseUrlId == newItem.baseUrlId }, { oldItem, newItem -> oldItem.state == newItem.state })) {

    // Each state picks a complete set of tints, indicator and message in bindState. AVAILABLE and
    // CONNECTED differ only in their message text.
    enum class ConnectorState { NOT_AVAILABLE, RETRIEVING, AVAILABLE, CONNECTED }

    // Fixed red and green tints for the status circle, independent of the theme.
    private val unavailableTint = ColorStateList.valueOf(Color.parseColor("#fc5959"))
    private val availableTint = ColorStateList.valueOf(Color.parseColor("#84d232"))

    // Theme-derived tints, assigned exactly once in init. The retrieving and dimmed tints are the
    // accent color at lower alpha.
    private val secondaryTextTint: ColorStateList
    private val accentTint: ColorStateList
    private val retrievingTint: ColorStateList
    private val dimmedTint: ColorStateList

    init {
        val textColorTypedValue = TypedValue()
        // With resolveRefs true, an attribute that points to another resource is followed, so data
        // holds the final color value.
        context.theme.resolveAttribute(android.R.attr.textColorSecondary, textColorTypedValue, true)
        this.secondaryTextTint = ColorStateList.valueOf(textColorTypedValue.data)
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.accentColor, typedValue, true)
        this.accentTint = ColorStateList.valueOf(typedValue.data)
        // withAlpha replaces the alpha channel: 0x99 is 153/255, about 60% opaque, and 0x66 is
        // 102/255, about 40% opaque.
        this.retrievingTint = accentTint.withAlpha(0x99);
        this.dimmedTint = accentTint.withAlpha(0x66);
    }

    // The clicked view is accepted but not forwarded; only the model reaches the callback.
    private fun notifyConnectorClicked(connector: KnownConnectorModel, v: View) {
        onConnectorClicked(connector)
    }

    // Every branch sets icon tint, name color, circle tint and visibility, spinner visibility, and
    // message color and text. Recycled holders keep whatever the previous row set, so leaving one
    // out would carry styling over between rows.
    private fun bindState(holder: KnownConnectorAdapter.ConnectorViewHolder, state: KnownConnectorAdapter.ConnectorState) = when (state) {
        KnownConnectorAdapter.ConnectorState.NOT_AVAILABLE -> {
            holder.icon.imageTintList = dimmedTint
            holder.nameView.setTextColor(dimmedTint)
            holder.circle.backgroundTintList = unavailableTint
            holder.circle.setVisibility(View.VISIBLE)
            holder.spinner.setVisibility(View.GONE)
            holder.message.setTextColor(dimmedTint)
            holder.message.setText(this.context.getString(R.string.known_connector_not_available))
        }
        KnownConnectorAdapter.ConnectorState.RETRIEVING -> {
            holder.icon.imageTintList = accentTint
            holder.nameView.setTextColor(accentTint)
            holder.circle.backgroundTintList = retrievingTint
            // While the state is retrieving, the spinner takes the place of the status circle.
            holder.circle.setVisibility(View.GONE)
            holder.spinner.setVisibility(View.VISIBLE)
            holder.message.setTextColor(retrievingTint)
            holder.message.setText(this.context.getString(R.string.known_connector_retrieving))
        }
        KnownConnectorAdapter.ConnectorState.AVAILABLE -> {
            holder.icon.imageTintList = accentTint
            holder.nameView.setTextColor(accentTint)
            holder.circle.backgroundTintList = availableTint
            holder.circle.setVisibility(View.VISIBLE)
            holder.spinner.setVisibility(View.GONE)
            holder.message.setTextColor(accentTint)
            holder.message.setText(this.context.getString(R.string.known_connector_available))
        }
        KnownConnectorAdapter.ConnectorState.CONNECTED -> {
            holder.icon.imageTintList = accentTint
            holder.nameView.setTextColor(accentTint)
            holder.circle.backgroundTintList = availableTint
            holder.circle.setVisibility(View.VISIBLE)
            holder.spinner.setVisibility(View.GONE)
            holder.message.setTextColor(accentTint)
            holder.message.setText(this.context.getString(R.string.known_connector_connected))
        }
    }

    // On each bind the click listener is replaced, so it captures the model at this position and
    // not one from an earlier use of the holder.
    override fun onBindViewHolder(holder: ConnectorViewHolder, position: Int) {
        val connector = getItem(position)
        holder.nameView.setText(connector.name)

        // SRC_IN keeps the icon's shape and fills it with the tint that bindState sets.
        holder.icon.setImageTintMode(PorterDuff.Mode.SRC_IN)

        bindState(holder, connector.state)
        holder.itemView.setOnClickListener { v -> notifyConnectorClicked(connector, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectorViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.known_connector_item, parent, false)
        return KnownConnectorAdapter.ConnectorViewHolder(v)
    }

    // Looks up the row's subviews once through view binding, so binds do not repeat the lookups.
    class ConnectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: KnownConnectorItemBinding = KnownConnectorItemBinding.bind(itemView)

        val icon: ImageView = binding.knownSystemStateIcon
        val nameView: TextView = binding.knownSystemStateName
        val message: TextView = binding.knownSystemStateMessage
        val circle: View = binding.knownSystemStateCircle
        val spinner: ProgressBar = binding.knownSystemStateSpinner
    }
}
