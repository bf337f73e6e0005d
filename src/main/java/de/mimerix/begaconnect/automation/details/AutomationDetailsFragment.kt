/*
 * Shows one automation for editing and forwards every user action to an AutomationDetailsPresenter
 * built from the navigation arguments. The presenter drives the classic views through the
 * AutomationDetailsView callbacks, such as showTriggers, showDays and showTimeSetting. Two Compose
 * hosts, for the name field and the dialogs, instead collect presenter.state and redraw on each
 * emission. Click listeners, weekday changes, adapter item taps and dialog buttons all call
 * presenter methods. The binding exists only between onCreateView and onDestroyView, so every view
 * access must happen inside that window.
 */
package de.mimerix.begaconnect.automation.details

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.automation.AutomationDetailsDirections
import app.automation.AutomationDetailsFragmentArgs
import app.automation.AutomationDetailsPresenter
import app.automation.AutomationDetailsView
import app.automation.AutomationSceneAdapter
import app.automation.AutomationTriggerAdapter
import app.automation.ProvisioningFailedDialogState
import mvp.BaseFragment
import de.mimerix.begaconnect.R.string as CalendarStrings
import app.calendar.hourMinuteIn
import binding.AutomationDetailsBinding
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDay
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationScene
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationTrigger
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Trigger
import decoration.SpacingItemDecoration
import app.dialog.showDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import app.ui.search.SearchField
import app.ui.showFragmentSnackbar
import androidx.compose.material.Surface
import util.isTablet

class AutomationDetailsFragment : BaseFragment<AutomationDetailsPresenter, AutomationDetailsView>(), AutomationDetailsView {
    private val navArgs: AutomationDetailsFragmentArgs by navArgs()
    /**
     * The presenter takes navArgs.automationDetail, so the navigation arguments must be present
     * when BaseFragment calls this.
     */
    override fun createPresenter(): AutomationDetailsPresenter = AutomationDetailsPresenter(navArgs.automationDetail)

    /**
     * Non-null only from onCreateView until onDestroyView; clearing it drops the view references
     * while the fragment itself may live on.
     */
    private var binding: AutomationDetailsBinding? = null
    /**
     * Throws NullPointerException if any callback touches views outside the binding's lifetime,
     * for example after onDestroyView.
     */
    private val views get() = binding!!

    /**
     * The adapters are created with the fragment and survive view recreation; presenter is only
     * read when an item is clicked, so it need not exist yet at construction.
     */
    private val sceneAdapter = AutomationSceneAdapter(onClicked = { presenter.toggleScene(it) })
    private val triggerAdapter = AutomationTriggerAdapter(onClicked = { presenter.toggleTrigger(it) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is assigned before root is returned, so views is usable by the time
        // onViewCreated runs.
        binding = AutomationDetailsBinding.inflateWithoutParent(inflater)
        return views.root
    }

    override fun showName(name: String?) {
        // A null name falls back to the nameFallback string.
        views.nameText.text = name ?: getString(CalendarStrings.nameFallback)
    }

    override fun setDeleteEnabled(enabled: Boolean) {
        views.addTriggerButton.isEnabled = enabled
    }

    override fun setEnabled(enabled: Boolean) {
        views.removeButton.isEnabled = enabled
    }

    override fun showTriggers(triggers: List<AutomationTrigger>) {
        triggerAdapter.submitList(triggers)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.check.setOnClickListener(::onCheckClick)
        views.timeButton.setOnClickListener(::onSaveClick)
        views.triggersRecycler.run {
            adapter = triggerAdapter
            addItemDecoration(SpacingItemDecoration(context, includeEdge = true))
            (layoutManager as GridLayoutManager).spanCount = if (requireActivity().isTablet()) 2 else 1
        }
        views.addSceneButton.setOnClickListener(::onAddSceneClick)
        views.scenesRecycler.run {
            adapter = sceneAdapter
            addItemDecoration(SpacingItemDecoration(context, includeEdge = true))
            (layoutManager as GridLayoutManager).spanCount = if (requireActivity().isTablet()) 2 else 1
        }
        views.addTriggerButton.setOnClickListener(::onAddTriggerClick)
        // Every change to the weekday selection is pushed to the presenter.
        views.weekdays.onSelectionChanged = { presenter.setDaySelections(it) }
        views.removeButton.setOnClickListener(::onRemoveClick)

        views.nameView.setContent {
            // collectAsState recomposes the field on each state emission; typed text goes to
            // onNameChanged and shows again only through state.name.
            val state by presenter.state.collectAsState()
            Surface {
                SearchField(
                    value = state.name,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChanged = { presenter.onNameChanged(it) },
                )
            }
        }
        // Hosts the delete confirmation and the rollout failure dialogs
        views.dialogsView.setContent {
            val state by presenter.state.collectAsState()
            // Both dialogs are composed on every state change, and each one's visibility is read
            // from state; the confirm, retry and dismiss buttons only call presenter methods.
            showDeleteDialog(state.showDeleteDialog, presenter::confirmDelete, presenter::dismissDeleteConfirmation)
            showRolloutFailedDialog(state.provisioningFailedDialogState, presenter::clearErrorAndSave, presenter::dismissError)
        }
    }

    @Composable
    fun showDeleteDialog(show: Boolean, onConfirm: () -> Unit, onDismissed: () -> Unit) {
        // The visible flag is forwarded as is, so this composable shows nothing while show is
        // false.
        showDialog(
            visible = show,
            title = CalendarStrings.deleteTitle,
            messageRes = CalendarStrings.deleteMessage,
            buttonTextRes = CalendarStrings.deleteButton,
            onButtonClick = onConfirm,
            onDismissed = onDismissed,
        )
    }

    override fun showDeleteDialogClosed() {
        // Leaves this screen by popping the back stack once the presenter reports the delete
        // dialog closed.
        findNavController().navigateUp()
    }

    @Composable
    fun showRolloutFailedDialog(uiState: ProvisioningFailedDialogState, onRetry: () -> Unit, onDismissed: () -> Unit) {
        showDialog(
            visible = uiState.show,
            title = CalendarStrings.rolloutFailedTitle,
            messageRes = null,
            message = getString(CalendarStrings.rolloutFailedMessage, uiState.connectors),
            buttonTextRes = CalendarStrings.rolloutFailedButton,
            onButtonClick = onRetry,
            onDismissed = onDismissed,
        )
    }

    override fun showDetails() {
        showLoading()
    }

    override fun showTrigger(trigger: Trigger) {
        // SUNSET and SUNRISE share the solar wrapper, and TIME shows the time wrapper; exactly one
        // of the two is visible afterwards.
        when (trigger) {
            Trigger.SUNSET, Trigger.SUNRISE -> {
                views.triggerSolarWrapper.isVisible = true
                views.triggerTimeWrapper.isVisible = false
            }

            Trigger.TIME -> {
                views.triggerSolarWrapper.isVisible = false
                views.triggerTimeWrapper.isVisible = true
            }

            // Any other trigger leaves both wrappers unchanged
            else -> {}
        }
    }

    override fun showTimePicker(hour: Int, minute: Int, zoneId: String) {
        // hourMinuteIn turns the hour and minute in zoneId into a Calendar, and the picker opens
        // at that Calendar's HOUR_OF_DAY and MINUTE.
        val time = hourMinuteIn(hour, minute, zoneId)
        showTimePicker(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
    }

    private fun showTimePicker(hour: Int, minute: Int) {
        // 12- or 24-hour mode follows the device setting. The chosen h and m go straight to
        // presenter.setTime without being converted back to zoneId.
        TimePickerDialog(requireContext(), TimePickerDialog.OnTimeSetListener { _, h, m -> presenter.setTime(h, m) }, hour, minute, DateFormat.is24HourFormat(requireContext())).show()
    }

    override fun showTimeSetting(hour: Int, minute: Int, zoneId: String) {
        val time = hourMinuteIn(hour, minute, zoneId)
        // SHORT style uses the default locale, so 19:30 may show as "7:30 PM" or "19:30".
        val format = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
        views.timeButton.text = format.format(time.time)
    }

    override fun showDays(weekdays: List<AutomationDay>) {
        // Only the lowercase keys "mon" to "sun" match, and any other value is ignored. Days
        // missing from the list keep their previous selection.
        weekdays.forEach {
            when (it.value) {
                "mon" -> views.weekdays.mon = it.selected
                "tue" -> views.weekdays.tue = it.selected
                "wed" -> views.weekdays.wed = it.selected
                "thu" -> views.weekdays.thu = it.selected
                "fri" -> views.weekdays.fri = it.selected
                "sat" -> views.weekdays.sat = it.selected
                "sun" -> views.weekdays.sun = it.selected
            }
        }
    }

    override fun setSaveEnabled(enabled: Boolean) {
        views.check.isEnabled = enabled
    }

    override fun showMessage(@StringRes message: Int?) {
        // The resource id may be null and is passed to the snackbar helper unchanged.
        showFragmentSnackbar(message)
    }

    override fun showScenes(scenes: List<AutomationScene>) {
        sceneAdapter.submitList(scenes)
    }

    override fun showAddTrigger() {
        // isGone removes the button from the layout rather than leaving a blank space.
        views.addTriggerButton.isGone = true
    }

    override fun showLoading() {
        views.progress.isVisible = true
    }

    override fun hideLoading() {
        views.progress.isVisible = false
    }

    /**
     * Clearing an error only hides the progress indicator.
     */
    override fun hideError() = hideLoading()

    /**
     * Submitting an empty list clears any scenes the adapter still holds.
     */
    override fun showNoScenes() = showScenes(emptyList())

    /**
     * Goes through the presenter, so the dialog itself appears only when presenter.state sets
     * showDeleteDialog.
     */
    override fun showDeleteDialog() = presenter.showDeleteConfirmation()

    override fun showGeolocation(details: GeolocationDetails?) {
        // details may be null and is passed to the geolocation destination as is.
        findNavController().navigate(AutomationDetailsDirections.actionToGeolocation(details))
    }

    override fun onDestroyView() {
        // The binding is cleared after super, so views stays usable during the base class's
        // teardown.
        super.onDestroyView()
        binding = null
    }

    /**
     * The clicked view argument is ignored by this and every other click handler below; each one
     * only triggers its presenter call.
     */
    private fun onCheckClick(view: View) {
        presenter.saveAutomation()
    }

    private fun onSaveClick(view: View) {
        // Bound to timeButton, so tapping the displayed time asks the presenter to open the time
        // picker.
        presenter.openTimePicker()
    }

    private fun onAddSceneClick(view: View) {
        // Bound to addSceneButton.
        presenter.requestLocation()
    }

    private fun onAddTriggerClick(view: View) {
        // Bound to addTriggerButton.
        presenter.showDeleteConfirmation()
    }

    private fun onRemoveClick(view: View) {
        // Bound to removeButton.
        presenter.testAutomation()
    }
}
