package app.colorlight

import mvp.BaseView
import app.connection2.BaseView as ScreenView
import app.ui.UiView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties

interface LightColorTemperatureView : BaseView, UiView, ScreenView {
    fun showTitle(lightId: String)
    fun showState(state: LightColorTemperatureState)
    fun showLightProperties(lightProperties: LightProperties)
    /**
     * setBusy and setLoading are separate flags, so the view can show one without the other.
     */
    fun setBusy(busy: Boolean)
    fun setLoading(loading: Boolean)
    fun setPowerEnabled(enabled: Boolean)
    fun setSliderEnabled(enabled: Boolean)
    fun setPowerSwitch(on: Boolean)
    /**
     * Use showSelectedTab to mark the mode picked in the selector, and onTabSelected to switch
     * which controls are shown.
     */
    fun showSelectedTab(tab: ColorMode?)
    fun onTabSelected(tab: ColorMode)
    fun close()
    fun showLightDetail(detail: LightDetail)
}
