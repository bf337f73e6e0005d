/*
 * Provides two navigation actions. One goes to toRenreVexDevices and carries a RenreVexWithStatus;
 * the other goes to toConnectionFailed and carries an error type. The companion factories return
 * private NavDirections data classes, so callers only ever see the interface. Each class pairs an
 * R.id action with a Bundle that is built only when arguments is read. Its keys must match the
 * names the destinations read back.
 */
package app.onboarding.wifi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import java.io.Serializable
import de.mimerix.begaconnect.R.id as ActionIds

class DaliDirections private constructor() {
  companion object {
    fun toRenreVexDevices(renreVexWithStatus: RenreVexWithStatus): NavDirections =
        ToRenreVexDevices(renreVexWithStatus)

    fun toConnectionFailed(errorType: ConnectionFailedErrorType): NavDirections =
        ToConnectionFailedFragment(errorType)
  }

  private data class ToRenreVexDevices(
    val renreVexWithStatus: RenreVexWithStatus
  ) : NavDirections {
    override val actionId: Int
      get() = ActionIds.toRenreVexDevices

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored with
        // putParcelable. A type that implements neither throws when arguments is read, not when
        // the action is created.
        if (Parcelable::class.java.isAssignableFrom(RenreVexWithStatus::class.java)) {
          result.putParcelable("renreVexWithStatus", this.renreVexWithStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RenreVexWithStatus::class.java)) {
          result.putSerializable("renreVexWithStatus", this.renreVexWithStatus as Serializable)
        } else {
          throw UnsupportedOperationException(RenreVexWithStatus::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Every read of arguments builds a new Bundle, so changing a Bundle that was returned
        // earlier does not affect later reads.
        return result
      }
  }

  private data class ToConnectionFailedFragment(
    val errorType: ConnectionFailedErrorType
  ) : NavDirections {
    override val actionId: Int
      get() = ActionIds.toConnectionFailed

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The storage rule is the same as for renreVexWithStatus: Parcelable first, then
        // Serializable, otherwise the read throws.
        if (Parcelable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
          result.putParcelable("errorType", this.errorType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConnectionFailedErrorType::class.java)) {
          result.putSerializable("errorType", this.errorType as Serializable)
        } else {
          throw UnsupportedOperationException(ConnectionFailedErrorType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
