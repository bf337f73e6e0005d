package app.colorlight

import mvp.BaseView
import app.screen.ScreenView
import app.ui.UiView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties

interface LightColorTemperatureView : BaseView, UiView, ScreenView {
    fun showTitle(title: String?)
    fun showState(state: LightColorTemperatureState)
    fun showLightProperties(properties: LightProperties)
    /**
     * setBusy and setLoading are separate flags, so the view can show one without the other.
     */
    fun setBusy(busy: Boolean)
    fun setLoading(loading: Boolean)
    fun setPowerEnabled(enabled: Boolean)
    fun setSliderEnabled(enabled: Boolean)
    fun setPowerSwitch(checked: Boolean)
    /**
     * Use setSelectedColorMode to mark the mode picked in the selector, and setColorMode to switch
     * which controls are shown.
     */
    fun setSelectedColorMode(colorMode: ColorMode)
    fun setColorMode(colorMode: ColorMode)
    fun close()
    fun showLightDetail(detail: LightDetail)
}
