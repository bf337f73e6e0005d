/*
 * Carries the two required navigation arguments of the colour temperature screen, a
 * LightProperties and a LightEditMode, and rebuilds them from a Bundle. fromBundle reads
 * lightProperties first and then editMode, and it throws on the first one that is missing, null or
 * of a type a Bundle cannot hold. equals, hashCode and toString cover both fields, so two args
 * objects holding equal values compare equal.
 */
package app.colorlight

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnect.uicomponents.colorlight.LightEditMode
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import java.io.Serializable

class LightColorTemperatureFragmentArgs(
    val lightProperties: LightProperties,
    val editMode: LightEditMode,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LightColorTemperatureFragmentArgs {
            // The bundle's class loader is set to the app's own so that unparcelling can resolve
            // app classes such as LightProperties.
            bundle.classLoader = LightColorTemperatureFragmentArgs::class.java.classLoader
            val __lightProperties : LightProperties?
            if (bundle.containsKey("lightProperties")) {
                // This only checks that the declared type can live in a Bundle; a stored value of
                // some other type still fails at the cast with a ClassCastException.
                if (Parcelable::class.java.isAssignableFrom(LightProperties::class.java) || Serializable::class.java.isAssignableFrom(LightProperties::class.java)) {
                    __lightProperties = bundle.get("lightProperties") as LightProperties?
                } else {
                    throw UnsupportedOperationException(LightProperties::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__lightProperties == null) {
                    throw IllegalArgumentException("Argument \"lightProperties\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key throws instead of falling back, because the argument has no
                // default value.
                throw IllegalArgumentException("Required argument \"lightProperties\" is missing and does not have an android:defaultValue")
            }
            val __editMode : LightEditMode?
            if (bundle.containsKey("editMode")) {
                if (Parcelable::class.java.isAssignableFrom(LightEditMode::class.java) || Serializable::class.java.isAssignableFrom(LightEditMode::class.java)) {
                    __editMode = bundle.get("editMode") as LightEditMode?
                } else {
                    throw UnsupportedOperationException(LightEditMode::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__editMode == null) {
                    throw IllegalArgumentException("Argument \"editMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"editMode\" is missing and does not have an android:defaultValue")
            }
            return LightColorTemperatureFragmentArgs(__lightProperties, __editMode)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        other as? LightColorTemperatureFragmentArgs ?: return false
        return lightProperties == other.lightProperties
                && editMode == other.editMode
    }

    override fun hashCode(): Int {
        // The result is 31 times the first hash plus the second, which stays consistent with
        // equals over the same two fields.
        return lightProperties.hashCode() * 31 + editMode.hashCode()
    }
    override fun toString(): String {
        return "LightColorTemperatureFragmentArgs(lightProperties=$lightProperties" +
                ", editMode=$editMode)"
    }
}
