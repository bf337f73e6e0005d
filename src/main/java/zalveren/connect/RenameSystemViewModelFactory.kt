/*
 * Supplies a RenameSystemViewModel bound to the given system; create builds that type for whatever
 * modelClass is requested and casts it to T.
 */
package zalveren.connect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem

class RenameSystemViewModelFactory(
    private val zalveRenSystem: ZalveRenSystem,
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RenameSystemViewModel(
            zalveRenSystem,
        ) as T
    }
}
