/*
 * Builds the navigation actions that lead away from the DALI assignment screen: one carries no
 * arguments, the other packs a SetupStatus into the destination's argument bundle under the key
 * "setupStatus". The private constructor leaves the companion factories as the only way to get
 * these actions.
 */
package renrevex.setup.presentation

import de.mimerix.begaconnect.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import java.io.Serializable

class AssignDaliDirections private constructor() {
  private data class ToAssignDaliDevicesOverview(
    val setupStatus: SetupStatus
  ) : NavDirections {
    override val actionId: Int = R.id.toAssignDaliDevicesOverview

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a type implementing both is written with
        // putParcelable; a type implementing neither makes every read of arguments throw.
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
    fun toDaliOverview(): NavDirections = ActionOnlyNavDirections(R.id.toDaliOverview)

    fun toAssignDaliDevicesOverview(setupStatus: SetupStatus): NavDirections =
        ToAssignDaliDevicesOverview(setupStatus)
  }
}
