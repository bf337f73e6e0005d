/*
 * Rebuilds the arguments of the DALI device search screen from a Bundle that must hold a
 * RenreVexWithStatus under "renreVexWithStatus". Reading succeeds only when the key exists, the
 * type is Parcelable or Serializable, and the stored value is not null; each other case throws.
 */
package renrevex.setup.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import java.io.Serializable

data class SearchDaliDevicesFragmentArgs(
  val renreVexWithStatus: RenreVexWithStatus
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchDaliDevicesFragmentArgs {
      // Setting the class loader lets the bundle rebuild RenreVexWithStatus, a type from the SDK
      // module.
      bundle.classLoader = SearchDaliDevicesFragmentArgs::class.java.classLoader
      val __renreVexWithStatus : RenreVexWithStatus?
      if (bundle.containsKey("renreVexWithStatus")) {
        if (Parcelable::class.java.isAssignableFrom(RenreVexWithStatus::class.java) ||
            Serializable::class.java.isAssignableFrom(RenreVexWithStatus::class.java)) {
          // If the stored value is of another type, this cast throws a ClassCastException.
          __renreVexWithStatus = bundle.get("renreVexWithStatus") as RenreVexWithStatus?
        } else {
          throw UnsupportedOperationException(RenreVexWithStatus::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__renreVexWithStatus == null) {
          throw IllegalArgumentException("Argument \"renreVexWithStatus\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default value is declared, so a missing key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"renreVexWithStatus\" is missing and does not have an android:defaultValue")
      }
      return SearchDaliDevicesFragmentArgs(__renreVexWithStatus)
    }
  }
}
