/*
 * RecyclerView adapter listing Wi-Fi networks. Each row shows signal and security icons and the
 * network name, and a tap reports that name to onWifiSelected.
 */
package app.onboarding.wifi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.R.layout as Layouts

class WifiNetworkAdapter(
    private val onWifiSelected: (String) -> Unit
) : RecyclerView.Adapter<WifiViewHolder>() {

    var wifiList: List<WifiNetworkViewModel> = emptyList()
        set(value) {
            field = value
            // Assigning a new list redraws every row; there is no per-item diffing.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(Layouts.wifiItem, parent, false)
        return WifiViewHolder(view)
    }

    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {
        val wifi = wifiList[position]

        holder.strengthIcon.setImageDrawable(
            ContextCompat.getDrawable(holder.strengthIcon.context, wifi.signalResId)
        )
        holder.nameView.text = wifi.name
        holder.protectedIcon.setImageDrawable(
            ContextCompat.getDrawable(holder.protectedIcon.context, wifi.securityResId)
        )

        // Set on each bind so a recycled holder reports the name of the row it now shows.
        holder.itemView.setOnClickListener { onWifiSelected(wifi.name) }
    }

    override fun getItemCount() = wifiList.size
}
