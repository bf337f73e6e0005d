/*
 * Builds the navigation steps that follow an Air connector's claim. Each function packs its
 * arguments into a Bundle under fixed keys and pairs it with a destination id in a NavDirections
 * object, so the receiving fragment must read back exactly these keys.
 */
package zalveren.connect

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem

/** Where the claim of an Air connector goes on: its state, naming it, or the failure. */
object ConnectorFragmentDirections {
    private fun action(id: Int, bundle: Bundle): NavDirections = object : NavDirections {
        override val actionId = id
        override val arguments = bundle
    }

    /**
     * bundleOf throws for a value type that a Bundle cannot hold, so the system and the error type
     * must be types it accepts.
     */
    fun toZalveRenStateFragment(system: ZalveRenSystem) =
        action(R.id.toZalveRenStateFragment, bundleOf("system" to system))

    fun toConnectionFailedFragment(connectionFailedErrorType: ConnectionFailedErrorType) =
        action(R.id.toConnectionFailedFragment, bundleOf("errorType" to connectionFailedErrorType))

    fun toRenameConnectorFragment(currentName: String, connectorId: String) =
        action(R.id.toRenameConnectorFragment, bundleOf("currentName" to currentName, "connectorId" to connectorId))
}
