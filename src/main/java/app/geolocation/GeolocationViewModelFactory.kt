/*
 * Builds a GeolocationViewModel from the given optional details, whatever modelClass is requested.
 */
package app.geolocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails

class GeolocationViewModelFactory(private val geolocationDetails: GeolocationDetails?) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GeolocationViewModel(geolocationDetails) as T
    }
}
