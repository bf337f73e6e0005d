package zalveren.connect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem

class CyleNiaViewModelFactory(private val zalveRenSystem: ZalveRenSystem) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always builds a CyleNiaViewModel, so the cast fails if another
     * ViewModel type is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CyleNiaViewModel(zalveRenSystem) as T
}
