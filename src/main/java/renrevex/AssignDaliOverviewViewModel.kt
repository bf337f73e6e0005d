/*
 * Rebuilds the assign screen's navigation arguments from a `Bundle`. The bundle's class loader is
 * set to this class's loader before reading, so the serialized `SetupStatus` class can be
 * resolved. A missing or null value throws `IllegalArgumentException`.
 */
package renrevex

import android.os.Bundle
import androidx.navigation.NavArgs
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus

/** The arguments of the assign screen of the DALI setup: the setup's status, under "setupStatus". */
data class AssignDaliOverviewViewModel(val setupStatus: SetupStatus) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssignDaliOverviewViewModel {
            bundle.classLoader = AssignDaliOverviewViewModel::class.java.classLoader
            @Suppress("DEPRECATION")
            val setupStatus = bundle.getSerializable("setupStatus") as SetupStatus?
                ?: throw IllegalArgumentException("Required argument \"setupStatus\" is missing or null")
            return AssignDaliOverviewViewModel(setupStatus)
        }
    }
}
