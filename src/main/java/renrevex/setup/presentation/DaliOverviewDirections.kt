/*
 * Offers the single navigation action from the DALI overview to the device assignment screen,
 * wrapping a SetupStatus in a data class so that two actions holding equal statuses compare equal.
 */
package renrevex.setup.presentation

import de.mimerix.begaconnect.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import java.io.Serializable

class DaliOverviewDirections private constructor() {
  private data class ToAssignDaliDevicesOverview(
    val setupStatus: SetupStatus
  ) : NavDirections {
    override val actionId: Int = R.id.toAssignDaliDevicesOverview

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read of arguments; the status goes in under "setupStatus",
        // as Parcelable if the type allows it, otherwise as Serializable.
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SetupStatus::class.java)) {
          result.putParcelable("setupStatus", this.setupStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SetupStatus::class.java)) {
          result.putSerializable("setupStatus", this.setupStatus as Serializable)
        } else {
          throw UnsupportedOperationException(
              SetupStatus::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toAssignDaliDevicesOverview(setupStatus: SetupStatus): NavDirections =
        ToAssignDaliDevicesOverview(setupStatus)
  }
}
