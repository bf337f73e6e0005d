/*
 * Builds the navigation action from the automation details screen to the geolocation screen,
 * carrying an optional GeolocationDetails argument. Callers get it only through the companion
 * factory, and the navigation library then reads actionId and arguments from it to perform the
 * move.
 */
package app.automation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import java.io.Serializable

public class AutomationDetailsDirections {
    private data class ActionAutomationDetailsToGeolocation(
        public val geolocationDetails: GeolocationDetails?,
    ) : NavDirections {
        public override val actionId: Int get() = R.id.action_automationDetails_to_geolocation

        public override val arguments: Bundle get() {
            val result = Bundle()
                // The type check runs on the class, not on the value, so a null geolocationDetails
                // still takes the chosen branch and is stored as a null entry under the key. The
                // getter builds a new Bundle on each read.
                if (Parcelable::class.java.isAssignableFrom(GeolocationDetails::class.java)) {
                    result.putParcelable("geolocationDetails", this.geolocationDetails as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(GeolocationDetails::class.java)) {
                    result.putSerializable("geolocationDetails",
                            this.geolocationDetails as Serializable?)
                } else {
                    throw UnsupportedOperationException(GeolocationDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            return result
        }
    }

    public companion object {
        public fun actionToGeolocation(geolocationDetails: GeolocationDetails?): NavDirections =
                ActionAutomationDetailsToGeolocation(geolocationDetails)
    }
}
