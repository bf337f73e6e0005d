/*
 * Provides two navigation actions for onboarding. One leads to connection-failure with an error
 * type. The other leads to rename with the current name, an optional connector id and the
 * skip-scan flag. The factories return private data classes that pair an R.id action with a new
 * Bundle on each read of arguments.
 */
package app.onboarding.wifi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import java.io.Serializable
import de.mimerix.begaconnect.R.id as ActionIds

class OnboardingDirections private constructor() {
  companion object {
    fun toConnectionFailed(errorType: ConnectionFailedErrorType): NavDirections =
        ToConnectionFailedFragment(errorType)

    /**
     * @param connectorId optional, may be null.
     */
    fun toRenameConnector(
      currentName: String,
      connectorId: String?,
      skipScanDevices: Boolean
    ): NavDirections = ToRenameConnectorFragment(currentName, connectorId, skipScanDevices)
  }

  private data class ToConnectionFailedFragment(
    val errorType: ConnectionFailedErrorType
  ) : NavDirections {
    override val actionId: Int
      get() = ActionIds.toConnectionFailed

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable. A type that implements neither throws only
        // when arguments is read.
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

  private data class ToRenameConnectorFragment(
    val currentName: String,
    val connectorId: String?,
    val skipScanDevices: Boolean
  ) : NavDirections {
    override val actionId: Int
      get() = ActionIds.toRenameConnector

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("currentName", this.currentName)
        // A null connectorId is still written, so the Bundle contains the key and reading it gives
        // null.
        result.putString("connectorId", this.connectorId)
        // skipScanDevices is always written, including when it is false.
        result.putBoolean("skipScanDevices", this.skipScanDevices)
        return result
      }
  }
}
