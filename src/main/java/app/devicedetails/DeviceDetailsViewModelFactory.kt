/*
 * Lets a ViewModelProvider build DeviceDetailsViewModel from a LightDetail and icon, leaving its
 * coroutine context at the Main default.
 */
package app.devicedetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail

class DeviceDetailsViewModelFactory(
    private val lightDetail: LightDetail,
    private val deviceIcon: Int,
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Returns this view model for any requested modelClass, so the cast goes unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DeviceDetailsViewModel(
            lightDetail = lightDetail,
            deviceIcon = deviceIcon,
        ) as T
    }
}
