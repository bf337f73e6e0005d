/*
 * Builds the navigation action that carries a ZalveRenSystem to the rename-system destination.
 * toRenameSystem wraps the system in a private NavDirections whose arguments getter packs it into
 * a Bundle under the key "system", choosing the storage form at run time.
 */
package zalveren.connect

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import java.io.Serializable
import de.mimerix.begaconnect.R.id as ActionIds

class ConnectToConnectorFragmentDirections private constructor() {

    companion object {

        fun toRenameSystem(system: ZalveRenSystem) : NavDirections =
            ToRenameSystemAction(system)
    }
    private data class ToRenameSystemAction(
        val system: ZalveRenSystem
    ) : NavDirections {
        override val arguments: Bundle get() {
            val result = Bundle()
            // Parcelable is checked first, so a type implementing both interfaces is stored with
            // putParcelable; the receiving side must read the same "system" key.
            if (Parcelable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
                result.putParcelable("system", system as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ZalveRenSystem::class.java)) {
                result.putSerializable("system", system as Serializable)
            } else {
                // Thrown each time arguments is read for a type that is neither, not when the
                // action is created.
                throw UnsupportedOperationException(ZalveRenSystem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override val actionId: Int = ActionIds.toRenameSystemFragment

        override fun toString(): String = "ToRenameSystemFragment(system=$system)"
    }
}
