/*
 * Builds the navigation actions that move onboarding to three destinations: the network check, the
 * ZalveRen connection and the connection failure screen. Callers only get NavDirections from the
 * companion factory functions, because the data classes behind them are private. Each action pairs
 * a fixed action id with an arguments Bundle. The Bundle is rebuilt on every read of arguments,
 * and its keys must match the names the receiving destination reads.
 */
package app.onboarding.wifi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import java.io.Serializable
import de.mimerix.begaconnect.R.id as ActionIds

/**
 * The private constructor means the class is never instantiated and serves only as a namespace for
 * its companion factories.
 */
class ClassicOnboardingDirections private constructor() {
  
  private data class ToCheckNetworkFragment(
    val classicConnectorAccess: ClassicConnectorAccess,
    val skipScanDevices: Boolean
  ) : NavDirections {
    override val actionId: Int
      get() = ActionIds.toCheckNetworkFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is on the class, not the instance, so every instance takes the same branch.
        // Parcelable is tried before Serializable. If the type is neither, the exception is thrown
        // only when arguments is read, not when the direction is created.
        if (Parcelable::class.java.isAssignableFrom(ClassicConnectorAccess::class.java)) {
          result.putParcelable("classicConnectorAccess", this.classicConnectorAccess as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassicConnectorAccess::class.java)) {
          result.putSerializable("classicConnectorAccess", this.classicConnectorAccess as Serializable)
        } else {
          throw UnsupportedOperationException(ClassicConnectorAccess::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The flag is always written, so the destination receives false when the factory default
        // is used.
        result.putBoolean("skipScanDevices", this.skipScanDevices)
        return result
      }
  }
  
  private data class ToConnectToZalveRenFragment(
    val code: String,
    val signature: String,
    val isClassicConnectorCloud: Boolean
  ) : NavDirections {
    override val actionId: Int
      get() = ActionIds.toConnectToZalveRenFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("code", this.code)
        result.putString("signature", this.signature)
        result.putBoolean("isClassicConnectorCloud", this.isClassicConnectorCloud)
        return result
      }
  }
  
  private data class ToConnectionFailedFragment(
    val errorType: de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType) :
      NavDirections {
    override val actionId: Int
      get() = ActionIds.toConnectionFailedFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This uses the same Parcelable-then-Serializable selection as the network-check action,
        // keyed as errorType.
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
  
  companion object {
    /**
     * Because skipScanDevices defaults to false, callers can omit it for the normal flow that
     * scans for devices.
     */
    fun createCheckNetworkDirections(
        classicConnectorAccess: ClassicConnectorAccess,
        skipScanDevices: Boolean = false
    ): NavDirections =
        ToCheckNetworkFragment(classicConnectorAccess, skipScanDevices)
    
    fun createConnectToZalveRenDirections(
        code: String,
        signature: String,
        isClassicConnectorCloud: Boolean
    ): NavDirections =
        ToConnectToZalveRenFragment(code, signature, isClassicConnectorCloud)
    
    fun createConnectionFailedDirections(errorType: ConnectionFailedErrorType): NavDirections =
        ToConnectionFailedFragment(errorType)
  }
}
