/*
 * Reads the required LightDetail navigation argument from a Bundle, rejecting a missing key or a
 * null value with IllegalArgumentException.
 */
package app.devicedetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import java.io.Serializable

data class DeviceDetailsDialogFragmentArgs(val lightDetail: LightDetail) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceDetailsDialogFragmentArgs {
            // The class loader is set before reading so the stored LightDetail can be restored
            // with this app's classes.
            bundle.classLoader = DeviceDetailsDialogFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("lightDetail")) {
                throw IllegalArgumentException("Required argument \"lightDetail\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(LightDetail::class.java) && !Serializable::class.java.isAssignableFrom(
                    LightDetail::class.java
                )
            ) {
                // The check is on the LightDetail class itself, not on the stored value.
                throw UnsupportedOperationException(LightDetail::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            // The untyped get is cast to a nullable LightDetail, so a present but null entry
            // reaches the elvis operator and throws.
            @Suppress("DEPRECATION")
            val lightDetail = bundle.get("lightDetail") as LightDetail?
                ?: throw IllegalArgumentException("Argument \"lightDetail\" is marked as non-null but was passed a null value.")

            return DeviceDetailsDialogFragmentArgs(lightDetail)
        }
    }
}
