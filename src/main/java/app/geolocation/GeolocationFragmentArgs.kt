/*
 * Holds the one optional geolocation argument passed to a fragment through navigation and rebuilds
 * it from a Bundle. fromBundle needs the key to be present even when its value is null. It reads
 * the value only if the details type is Parcelable or Serializable, and otherwise throws.
 */
package app.geolocation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import java.io.Serializable

data class GeolocationFragmentArgs(
    private val geolocationDetails: GeolocationDetails?,
) : NavArgs {
    fun getGeolocationDetails(): GeolocationDetails? = geolocationDetails

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GeolocationFragmentArgs {
            // The class loader is set first so that the bundle can unmarshal the stored details
            // object with this app's classes.
            bundle.classLoader = GeolocationFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("geolocationDetails")) {
                throw IllegalArgumentException("Required argument \"geolocationDetails\" is missing and does not have an android:defaultValue")
            }
            if (Parcelable::class.java.isAssignableFrom(GeolocationDetails::class.java) || Serializable::class.java.isAssignableFrom(
                    GeolocationDetails::class.java
                )
            ) {
                val geolocationDetails =
                    bundle.get("geolocationDetails") as GeolocationDetails?
                return GeolocationFragmentArgs(geolocationDetails)
            }
            throw UnsupportedOperationException(
                GeolocationDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
    }
}
