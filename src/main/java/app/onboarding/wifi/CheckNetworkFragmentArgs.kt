/*
 * Holds the arguments a network-check destination needs and rebuilds them from a Bundle.
 * fromBundle requires a non-null classicConnectorAccess and treats skipScanDevices as optional,
 * defaulting to false, so callers may leave out the flag but never the connector.
 */
package app.onboarding.wifi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import java.io.Serializable

data class CheckNetworkFragmentArgs(
  val classicConnectorAccess: ClassicConnectorAccess,
  val skipScanDevices: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CheckNetworkFragmentArgs {
      // The class loader is set before any read so that a Parcelable or Serializable app class
      // stored in the Bundle can be restored.
      bundle.classLoader = CheckNetworkFragmentArgs::class.java.classLoader
      val __classicConnectorAccess : ClassicConnectorAccess?
      if (bundle.containsKey("classicConnectorAccess")) {
        // The type is checked before the value is read. A type that is neither Parcelable nor
        // Serializable fails with UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(ClassicConnectorAccess::class.java) ||
            Serializable::class.java.isAssignableFrom(ClassicConnectorAccess::class.java)) {
          // If a value of another type is stored under this key, this cast throws
          // ClassCastException.
          __classicConnectorAccess = bundle.get("classicConnectorAccess") as
              ClassicConnectorAccess?
          if (__classicConnectorAccess == null) {
            throw IllegalArgumentException("Argument \"classicConnectorAccess\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(ClassicConnectorAccess::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"classicConnectorAccess\" is missing and does not have an android:defaultValue")
      }
      val __skipScanDevices : Boolean
      if (bundle.containsKey("skipScanDevices")) {
        // getBoolean returns false when the key holds something that is not a boolean.
        __skipScanDevices = bundle.getBoolean("skipScanDevices")
      } else {
        __skipScanDevices = false
      }
      return CheckNetworkFragmentArgs(__classicConnectorAccess, __skipScanDevices)
    }
  }
}
