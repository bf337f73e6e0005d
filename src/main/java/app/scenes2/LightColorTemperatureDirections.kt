/*
 * Builds navigation directions to the light colour temperature screen, carrying a LightProperties
 * and a LightEditMode. The companion's factory wraps both values in a private data class whose
 * action id is fixed and whose arguments Bundle is built anew each time it is read. Each value is
 * stored under its own key as Parcelable if its declared class implements that, else as
 * Serializable, else reading arguments throws UnsupportedOperationException.
 */
package app.scenes2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.uicomponents.colorlight.LightEditMode
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import java.io.Serializable

class LightColorTemperatureDirections {
    companion object ActionFactory {
        fun toLightColorTemperature(lightProperties: LightProperties, editMode: LightEditMode):
                NavDirections = ToLightColorTemperatureFragment(lightProperties, editMode)
    }

    /**
     * Being a data class, two directions with equal properties and edit mode compare equal.
     */
    private data class ToLightColorTemperatureFragment(
        val lightProperties: LightProperties,
        val editMode: LightEditMode
    ) : NavDirections {
        override val actionId: Int get() = R.id.toLightColorTemperatureFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle get() {
            val result = Bundle()
            // The check is on the declared class, not the instance, so Parcelable is chosen
            // whenever LightProperties implements both interfaces, and the outcome is the same for
            // every call.
            if (Parcelable::class.java.isAssignableFrom(LightProperties::class.java)) {
                result.putParcelable("lightProperties", this.lightProperties as Parcelable)
            } else
                if (Serializable::class.java.isAssignableFrom(LightProperties::class.java)) {
                    result.putSerializable("lightProperties", this.lightProperties as Serializable)
            } else {
                    throw UnsupportedOperationException(LightProperties::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            if (Parcelable::class.java.isAssignableFrom(LightEditMode::class.java)) {
                result.putParcelable("editMode", this.editMode as Parcelable)
            } else
                if (Serializable::class.java.isAssignableFrom(LightEditMode::class.java)) {
                    result.putSerializable("editMode", this.editMode as Serializable)
                } else {
                    throw UnsupportedOperationException(LightEditMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            return result
        }
    }
}
