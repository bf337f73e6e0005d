/*
 * Builds the colour light view model with the light's starting properties and edit mode, which the
 * default no-argument factory cannot pass in. create ignores modelClass and always returns a
 * LightColorViewModel cast to T.
 */
package app.colorlight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.mimerix.begaconnect.uicomponents.colorlight.LightEditMode
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties

class LightColorTemperatureViewModelFactory(
    private val initialLightProperties: LightProperties,
    private val lightEditMode: LightEditMode
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LightColorViewModel(
            initialLightProperties = initialLightProperties,
            editMode = lightEditMode
        ) as T
}
