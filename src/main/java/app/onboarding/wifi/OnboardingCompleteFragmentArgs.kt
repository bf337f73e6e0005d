/*
 * Rebuilds a completion screen's single required argument from a Bundle. fromBundle throws
 * IllegalArgumentException when the key is missing or holds null, and
 * UnsupportedOperationException when the type cannot be stored. The returned args therefore always
 * hold a non-null GatewayOnboardingFinished.
 */
package app.onboarding.wifi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import java.io.Serializable

data class OnboardingCompleteFragmentArgs(
  val onboardingFinished: GatewayOnboardingFinished
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OnboardingCompleteFragmentArgs {
      // The class loader is set first so that get() can restore the app's own model class.
      bundle.classLoader = OnboardingCompleteFragmentArgs::class.java.classLoader
      val __onboardingFinished : GatewayOnboardingFinished?
      if (bundle.containsKey("onboardingFinished")) {
        if (Parcelable::class.java.isAssignableFrom(GatewayOnboardingFinished::class.java) ||
            Serializable::class.java.isAssignableFrom(GatewayOnboardingFinished::class.java)) {
          // If a value of another type is stored under this key, this cast throws
          // ClassCastException.
          __onboardingFinished = bundle.get("onboardingFinished") as GatewayOnboardingFinished?
          if (__onboardingFinished == null) {
            throw IllegalArgumentException("Argument \"onboardingFinished\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(GatewayOnboardingFinished::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"onboardingFinished\" is missing and does not have an android:defaultValue")
      }
      return OnboardingCompleteFragmentArgs(__onboardingFinished)
    }
  }
}
