/*
 * Holds one Wi-Fi row's signal-strength icon, name text and protected icon. Each view is looked up
 * once when the holder is created, so later binding reuses them without another search.
 */
package app.onboarding.wifi

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.R

class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val strengthIcon: ImageView = itemView.findViewById(R.id.item_wifi_signal_strength)
    val nameView: TextView = itemView.findViewById(R.id.item_wifi_name)
    val protectedIcon: ImageView = itemView.findViewById(R.id.item_wifi_protected)
}
