/*
 * Rendering contract for an automation's details screen: its name, days, trigger, scenes, time and
 * geolocation, plus loading, error, enabled and delete-dialog states. It extends BaseView and
 * redeclares BaseView's hideLoading.
 */
package app.automation

import app.connection2.BaseView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDay
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationScene
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationTrigger
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Trigger

interface AutomationDetailsView : BaseView {
    fun showName(name: String?)

    fun setEnabled(enabled: Boolean)

    fun setSaveEnabled(enabled: Boolean)

    fun showDays(days: List<AutomationDay>)

    fun showTrigger(trigger: Trigger)

    /**
     * The argument is nullable, so implementations must also handle the case where no geolocation
     * is given.
     */
    fun showGeolocation(geolocationDetails: GeolocationDetails?)

    fun showAddTrigger()

    fun showTriggers(triggers: List<AutomationTrigger>)

    fun showDeleteDialog()

    fun setDeleteEnabled(enabled: Boolean)

    fun showScenes(scenes: List<AutomationScene>)

    fun showTimePicker(hour: Int, minute: Int, timezone: String)

    fun showTimeSetting(
        hour: Int,
        minute: Int,
        timezone: String,
    )

    fun showDetails()

    fun showDeleteDialogClosed()

    fun showNoScenes()

    fun showLoading()

    override fun hideLoading()

    fun hideError()
}
