/*
 * Builds the navigation requests used from the connect step: each companion factory wraps its
 * arguments in a private NavDirections class that pairs a fixed action id with a Bundle built
 * fresh on every read of arguments. Callers only see the NavDirections interface, so the concrete
 * action classes and their argument keys stay inside this file. Value-based equals and hashCode
 * let two requests with the same arguments compare equal.
 */
package onboarding.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as ActionIds

/**
 * The private constructor means the class is never instantiated; it only holds the companion
 * factories.
 */
class ConnectDirections private constructor() {
  private class ToConnectToZalveRenAction(
    private val code: String,
    private val signature: String,
    private val isClassicConnectorCloud: Boolean
  ) : NavDirections {
    override val actionId: Int = ActionIds.TO_CONNECT_TO_AIR_CONNECTOR

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The string keys must match the argument names the destination reads, and a fresh Bundle
        // per access means changing the returned Bundle leaves the stored fields untouched.
        result.putString("code", this@ToConnectToZalveRenAction.code)
        result.putString("signature", this@ToConnectToZalveRenAction.signature)
        result.putBoolean("isClassicConnectorCloud",
            this@ToConnectToZalveRenAction.isClassicConnectorCloud)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToConnectToZalveRenAction) return false
      if (code != other.code) return false
      if (signature != other.signature) return false
      if (isClassicConnectorCloud != other.isClassicConnectorCloud) return false
      return true
    }

    public override fun hashCode(): Int {
      // The hash combines all three fields with the usual 31 multiplier; for example, code "a"
      // (97), signature "b" (98) and true give (97 * 31 + 98) * 31 + 1 = 96256.
      var result = code.hashCode()
      result = 31 * result + signature.hashCode()
      result = 31 * result + (if (isClassicConnectorCloud) 1 else 0)
      return result
    }

    public override fun toString(): String =
        "ToConnectToZalveRenFragment(code=${code}, signature=${signature}, isClassicConnectorCloud=${isClassicConnectorCloud})"
  }

  private class ToPairingButtonAction(
    private val wifiSsid: String,
    private val wifiPassword: String
  ) : NavDirections {
    override val actionId: Int = ActionIds.TO_PAIRING_BUTTON

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("wifiSsid", this@ToPairingButtonAction.wifiSsid)
        result.putString("wifiPassword", this@ToPairingButtonAction.wifiPassword)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToPairingButtonAction) return false
      if (wifiSsid != other.wifiSsid) return false
      if (wifiPassword != other.wifiPassword) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = wifiSsid.hashCode()
      result = 31 * result + wifiPassword.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToPairingButtonFragment(wifiSsid=${wifiSsid}, wifiPassword=${wifiPassword})"
  }

  companion object {
    /**
     * isClassicConnectorCloud defaults to false, so the two-argument call builds the same request
     * as passing false explicitly.
     */
    public fun connectToZalveRen(
      code: String,
      signature: String,
      isClassicConnectorCloud: Boolean = false
    ): NavDirections = ToConnectToZalveRenAction(code, signature, isClassicConnectorCloud)

    public fun toPairingWithWifi(wifiSsid: String, wifiPassword: String): NavDirections =
        ToPairingButtonAction(wifiSsid, wifiPassword)
  }
}
