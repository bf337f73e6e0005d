/*
 * Holds the rename-connector screen's arguments and rebuilds them from a Bundle. fromBundle reads
 * each key, rejects a missing or null currentName and a missing connectorId, and falls back to
 * false for skipScanDevices.
 */
package onboarding.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

class RenameConnectorArgs(
  val currentName: String,
  val connectorId: String?,
  val skipScanDevices: Boolean = false
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RenameConnectorArgs {
      // This class's loader is set on the bundle before any value is read, for use when the bundle
      // unparcels its contents.
      bundle.setClassLoader(RenameConnectorArgs::class.java.getClassLoader())
      val __currentName : String?
      if (bundle.containsKey("currentName")) {
        __currentName = bundle.getString("currentName")
        if (__currentName == null) {
          throw IllegalArgumentException("Argument \"currentName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"currentName\" is missing and does not have an android:defaultValue")
      }
      val __connectorId : String?
      if (bundle.containsKey("connectorId")) {
        __connectorId = bundle.getString("connectorId")
      } else {
        throw IllegalArgumentException("Required argument \"connectorId\" is missing and does not have an android:defaultValue")
      }
      val __skipScanDevices : Boolean
      if (bundle.containsKey("skipScanDevices")) {
        __skipScanDevices = bundle.getBoolean("skipScanDevices")
      } else {
        __skipScanDevices = false
      }
      return RenameConnectorArgs(__currentName, __connectorId, __skipScanDevices)
    }
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is RenameConnectorArgs) return false
    if (currentName != other.currentName) return false
    if (connectorId != other.connectorId) return false
    if (skipScanDevices != other.skipScanDevices) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = currentName.hashCode()
    // A null connectorId adds 0, so the hash is then 961 * currentName.hashCode(), plus 1 when
    // skipScanDevices is true.
    result = 31 * result + (connectorId?.hashCode() ?: 0)
    result = 31 * result + (if (skipScanDevices) 1 else 0)
    return result
  }

  public override fun toString(): String =
      "RenameConnectorFragmentArgs(currentName=${currentName}, connectorId=${connectorId}, skipScanDevices=${skipScanDevices})"
}
