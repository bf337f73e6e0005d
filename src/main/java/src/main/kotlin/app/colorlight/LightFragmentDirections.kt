/*
 * Builds the navigation action from the light screen to device details, carrying one LightDetail.
 * The class cannot be instantiated, so callers use toDeviceDetails. That call wraps the detail in
 * a private action whose arguments Bundle is built anew on each read.
 */
package app.colorlight

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as ColorViewIds
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import java.io.Serializable

class LightFragmentDirections private constructor() {
    private data class ToDeviceDetailsAction(
        private val lightDetail: LightDetail
    ) : NavDirections {
        override val actionId: Int = ColorViewIds.actionToDeviceDetails

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried before Serializable, so a type that implements both is
                // parcelled. A type that implements neither throws when the arguments are read,
                // not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(LightDetail::class.java)) {
                    result.putParcelable("lightDetail", this.lightDetail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LightDetail::class.java)) {
                    result.putSerializable("lightDetail", this.lightDetail as Serializable)
                } else {
                    throw UnsupportedOperationException(LightDetail::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        /**
         * Two actions are equal when their LightDetail values are equal, which matches hashCode
         * below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            other as? ToDeviceDetailsAction ?: return false
            return lightDetail == other.lightDetail
        }

        override fun hashCode(): Int {
            return lightDetail.hashCode()
        }

        override fun toString(): String {
            return "ToDeviceDetails(lightDetail=$lightDetail)"
        }
    }

    companion object {
        fun toDeviceDetails(lightDetail: LightDetail): NavDirections =
            ToDeviceDetailsAction(lightDetail)
    }
}
