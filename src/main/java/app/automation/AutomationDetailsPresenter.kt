/*
 * Drives the automation details screen: it keeps the automation being edited as mutable fields
 * (time, time zone, triggers, weekdays, scenes, geolocation) plus a StateFlow for the name and the
 * dialogs, and pushes changes to the view. On attach it loads the geolocation and either renders
 * directly or reloads the automation if a refresh was requested by requestLocation. User edits
 * replace the matching list with re-selected copies and recheck canSave. Save, delete and scene
 * test calls go to the GatewayApi repository, with failures passed through ErrorHandler and
 * otherwise logged.
 */
package app.automation

import android.os.SystemClock
import android.util.Log
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDay
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationScene
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationTrigger
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Trigger
import errors.ErrorHandler
import app.connector.GatewayApi
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import app.connection2.ConnectionHandlerPresenter
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import timber.log.Timber
import mvp.safeDeliverToView

/**
 * Presentation logic for the automation details MVP screen.
 *
 * @property automationDetail Automation being edited or created, may be empty for new automation.
 */
class AutomationDetailsPresenter
/**
 * The time source and coroutine context are passed to the base presenter; timeZoneProvider
 * supplies the zone for automations stored without one and is consulted again each time setTime
 * runs.
 */
constructor(
  private var automationDetail: AutomationDetail,
  coroutineContext: CoroutineContext = Dispatchers.Main,
  elapsedTimeProvider: () -> Long = { SystemClock.elapsedRealtime() },
  private val timeZoneProvider: () -> TimeZone = { TimeZone.getDefault() }
) : ConnectionHandlerPresenter<AutomationDetailsView>(elapsedTimeProvider, coroutineContext) {
  // Resolved lazily through Koin on first access, so nothing touches the repository during
  // construction.
  private val repository: GatewayApi by inject()

  /** An automation without an id has not been stored yet. */
  private val isNew: Boolean = automationDetail.id.isBlank()

  private var hour: Int = automationDetail.hour
  private var minute: Int = automationDetail.minute
  // A blank stored time zone falls back to the current default zone's id, so a showTimeSetting
  // call always receives a non-blank id.
  private var timeZoneId: String = automationDetail.timezone.takeIf { it.isNotBlank() } ?: timeZoneProvider().id
  private var triggers: List<AutomationTrigger> = automationDetail.triggers

  // Index order matches the selections list in setDaySelections: index 0 is "sun", index 6 is
  // "sat".
  private val dayNames = listOf("sun", "mon", "tue", "wed", "thu", "fri", "sat")
  private var days: List<AutomationDay> = automationDetail.weekdays
  private var scenes: List<AutomationScene> = automationDetail.scenes
  // Only the first selected scene counts; its value is what testAutomation activates, and null
  // disables the test control in the view.
  private var activeSceneName: String? = scenes.firstOrNull { it.selected }?.value
  // Stays null until the geolocation request in onViewAttached succeeds, and until then canSave
  // rejects sunrise and sunset triggers.
  private var geolocation: GeolocationDetails? = null
  // Set by requestLocation so the next attach reloads the automation from the repository instead
  // of rendering the cached fields.
  private var refreshPending = false
  // The provisioning dialog starts open only when the automation reports failed connectors, for
  // example ["A", "B"] becomes the text "A\nB"; a null or empty list yields a hidden dialog with
  // empty text.
  private val mutableState = MutableStateFlow(
    AutomationDetailsScreenState(
      name = automationDetail.name,
      showDeleteDialog = false,
      provisioningFailedDialogState = automationDetail.provisioningFailedConnectors
        ?.takeIf { it.isNotEmpty() }
        ?.let { connectors ->
          ProvisioningFailedDialogState(
            show = true,
            connectors = connectors.joinToString(separator = "\n")
          )
        } ?: ProvisioningFailedDialogState(show = false, connectors = "")
    )
  )
  val state: StateFlow<AutomationDetailsScreenState> = mutableState.asStateFlow()

  /** Check whether the name, trigger, day and scene has been set so saving is possible. */
  private fun canSave(): Boolean {
    val selectedTrigger = triggers.firstOrNull { it.selected }?.value
    // && binds tighter than ||, so this reads (sunrise or sunset with both coordinates present) or
    // TIME; for example SUNSET with geolocation still null is invalid, while TIME is valid
    // whatever the geolocation.
    val hasValidTrigger = (selectedTrigger == Trigger.SUNSET || selectedTrigger == Trigger.SUNRISE) &&
      geolocation?.latitude != null && geolocation?.longitude != null || selectedTrigger == Trigger.TIME
    val hasScenes = scenes.any { it.selected }
    val hasDays = days.any { it.selected }

    return state.value.name.isNotBlank() && hasValidTrigger && hasScenes && hasDays
  }

  /** Hide the provisioning failure dialog. */
  private fun clearError() {
    mutableState.value = state.value.copy(
      provisioningFailedDialogState = ProvisioningFailedDialogState(show = false, connectors = "")
    )
  }

  /** Build the combined location text. */
  private fun updateLocationText() {
    // The address wins when it is non-blank; otherwise both coordinates are formatted, and if
    // either is missing the text is null.
    val locationText = geolocation?.let { geolocationDetails ->
      if (!geolocationDetails.address.isNullOrBlank()) {
        geolocationDetails.address
      } else if (geolocationDetails.latitude != null && geolocationDetails.longitude != null) {
        String.format("%f, %f", geolocationDetails.latitude, geolocationDetails.longitude)
      } else {
        null
      }
    }

    safeDeliverToView {
      setSaveEnabled(canSave())
      showName(locationText)
    }
  }

  private fun setScenes(scenes: List<AutomationScene>) {
    this.scenes = scenes
    // Keeps activeSceneName in step with the scene list, so every scene change should go through
    // here.
    activeSceneName = scenes.firstOrNull { it.selected }?.value
  }

  /** Show the selected time and time zone. */
  private fun renderTime() {
    safeDeliverToView { showTimeSetting(hour, minute, timeZoneId) }
  }

  /** Show the trigger time selection. */
  private fun renderTriggers() {
    // With no selected trigger the view is shown TIME, although canSave still treats the
    // automation as lacking a trigger.
    val selectedTrigger = triggers.firstOrNull { it.selected }?.value ?: Trigger.TIME

    safeDeliverToView {
      setSaveEnabled(canSave())
      showTrigger(selectedTrigger)
    }
  }

  /** Render the complete automation state on the view. */
  private fun renderView(view: AutomationDetailsView) {
    view.setSaveEnabled(canSave())

    // isNew is fixed at construction from a blank id, so it stays true for this presenter even
    // after a successful save.
    if (isNew) {
      view.showAddTrigger()
    }
    renderTime()

    if (scenes.isEmpty()) {
      view.showNoScenes()
    } else {
      view.showScenes(scenes)
    }

    if (triggers.isNotEmpty()) {
      view.showTriggers(triggers)
    }

    renderTriggers()

    view.showDays(days)
    // The test control is enabled only when a scene is selected, matching the guard in
    // testAutomation.
    view.setEnabled(activeSceneName != null)
  }

  /** Load the geolocation and, if requested, refresh the automation details. */
  override fun onViewAttached(view: AutomationDetailsView) {
    super.onViewAttached(view)

    // Runs independently of the automation reload below, so location text and the save state
    // update whenever the geolocation arrives.
    coroutineScope.launchTask {
      when (val result = repository.getGeolocation()) {
        is Failure -> {
          val error = result.error
          // When ErrorHandler.handle returns false the failure is only logged, with the throwable
          // when one is present.
          if (!ErrorHandler.handle(
              error,
              handleSessionCorrupt = {
                coroutineScope.launch {
                  dataService.disconnect()
                  safeDeliverToView { hideLoading() }
                }
              },
              handleGeneralError = { safeDeliverToView { showError() } }
            )
          ) {
            val throwable = error.throwable
            val tag = this::class.java.simpleName
            if (throwable != null) {
              Timber.tag(tag).log(Log.ERROR, throwable, "Failed to refresh geolocation")
            } else {
              Timber.tag(tag).log(Log.ERROR, "Failed to refresh geolocation")
            }
          }
        }

        is Success -> {
          geolocation = result.value
          updateLocationText()
        }
      }
    }

    // A new automation has a blank id and cannot be reloaded, so it falls through to a direct
    // render even when a refresh is pending.
    if (refreshPending && automationDetail.id.isNotBlank()) {
      coroutineScope.launchTask {
        when (val result = repository.getAutomation(automationDetail.id)) {
          is Failure -> {
            val error = result.error
            if (!ErrorHandler.handle(
                error,
                handleSessionCorrupt = {
                  coroutineScope.launch {
                    dataService.disconnect()
                    safeDeliverToView { hideLoading() }
                  }
                },
                handleGeneralError = { safeDeliverToView { showError() } }
              )
            ) {
              val throwable = error.throwable
              val tag = this::class.java.simpleName
              if (throwable != null) {
                Timber.tag(tag).log(Log.ERROR, throwable, "Failed to refresh automation details")
              } else {
                Timber.tag(tag).log(Log.ERROR, "Failed to refresh automation details")
              }
            }
          }

          is Success -> {
            // Copies the reloaded values into the edit fields, discarding unsaved local edits; the
            // name in the state flow and the time zone are left as they were.
            automationDetail = result.value
            hour = automationDetail.hour
            minute = automationDetail.minute
            days = automationDetail.weekdays
            triggers = automationDetail.triggers
            setScenes(automationDetail.scenes)
            // Rendering goes through safeDeliverToView because the view may have detached while
            // the automation was loading.
            safeDeliverToView(::renderView)
          }
        }
      }

      // Cleared as soon as the reload is launched rather than when it finishes, so a second attach
      // during loading renders the cached fields.
      refreshPending = false
    } else {
      // Uses the view passed in directly, since it is known to be attached at this point.
      renderView(view)
    }
  }

  internal fun showDeleteConfirmation() {
    mutableState.value = state.value.copy(showDeleteDialog = true)
  }

  internal fun confirmDelete() {
    mutableState.value = state.value.copy(showDeleteDialog = false)

    // Both buttons are disabled up front to block repeated taps while the delete request runs.
    view.setDeleteEnabled(false)
    view.setSaveEnabled(false)

    coroutineScope.launch {
      when (val result = repository.deleteAutomation(automationDetail.id)) {
        is Failure -> {
          val error = result.error
          if (!ErrorHandler.handle(
              error,
              handleSessionCorrupt = {
                coroutineScope.launch {
                  dataService.disconnect()
                  safeDeliverToView { hideLoading() }
                }
              },
              handleGeneralError = { safeDeliverToView { showError() } }
            )
          ) {
            val throwable = error.throwable
            val tag = this::class.java.simpleName
            if (throwable != null) {
              Timber.tag(tag).log(Log.ERROR, throwable, "Delete automation failed")
            } else {
              Timber.tag(tag).log(Log.ERROR, "Delete automation failed")
            }

            // On an unhandled failure the controls are re-enabled so the user can retry.
            safeDeliverToView {
              hideError()
              setDeleteEnabled(true)
              setSaveEnabled(true)
            }
          }
        }

        is Success -> safeDeliverToView { showDeleteDialogClosed() }
      }
    }
  }

  internal fun dismissDeleteConfirmation() {
    mutableState.value = state.value.copy(showDeleteDialog = false)
  }

  /** Handle a request to show the location information. */
  internal fun requestLocation() {
    // Returning from the geolocation screen reattaches the view, which then reloads the automation
    // because this flag is set.
    refreshPending = true
    view.showGeolocation(geolocation)
  }

  /** Update the name field and update the view. */
  internal fun onNameChanged(name: String) {
    mutableState.value = state.value.copy(name = name)
    safeDeliverToView { setSaveEnabled(canSave()) }
  }

  internal fun dismissError() {
    clearError()
  }

  internal fun clearErrorAndSave() {
    clearError()
    saveAutomation()
  }

  /** Send the automation details to the repository. */
  internal fun saveAutomation() {
    view.showDetails()
    view.setSaveEnabled(enabled = false)
    view.setDeleteEnabled(enabled = false)

    // Builds the payload from the current edit fields and the name in the state flow;
    // provisioningFailedConnectors is sent as null.
    val automationDetail = AutomationDetail(
      id = automationDetail.id,
      name = state.value.name,
      hour = hour,
      minute = minute,
      timezone = timeZoneId,
      weekdays = days,
      triggers = triggers,
      scenes = scenes,
      provisioningFailedConnectors = null
    )

    coroutineScope.launch {
      // New automations are created with saveAutomation, existing ones sent with updateAutomation;
      // success uses the same close callback as a successful delete.
      when (val result = when (isNew) {
        true -> repository.saveAutomation(automationDetail)
        false -> repository.updateAutomation(automationDetail)
      }) {
        is Failure -> {
          val error = result.error
          if (!ErrorHandler.handle(
              error,
              handleSessionCorrupt = {
                coroutineScope.launch {
                  dataService.disconnect()
                  safeDeliverToView { hideLoading() }
                }
              },
              handleGeneralError = { safeDeliverToView { showError() } }
            )
          ) {
            val throwable = error.throwable
            val tag = this::class.java.simpleName
            if (throwable != null) {
              Timber.tag(tag).log(Log.ERROR, throwable, "Save automation failed")
            } else {
              Timber.tag(tag).log(Log.ERROR, "Save automation failed")
            }

            // Save is re-enabled only if the current fields still pass canSave; delete stays
            // disabled here.
            safeDeliverToView {
              hideError()
              setSaveEnabled(canSave())
            }
          }
        }

        is Success -> safeDeliverToView { showDeleteDialogClosed() }
      }
    }
  }

  /** Delegate to the repository to recall the scene. */
  internal fun testAutomation() {
    // Does nothing when no scene is selected; success produces no view update.
    activeSceneName?.let { activeSceneName ->
      coroutineScope.launchTask {
        when (val result = repository.activateScene(activeSceneName)) {
          is Failure -> {
            val error = result.error
            if (!ErrorHandler.handle(
                error,
                handleSessionCorrupt = {
                  coroutineScope.launch {
                    dataService.disconnect()
                    safeDeliverToView { hideLoading() }
                  }
                },
                handleGeneralError = { safeDeliverToView { showError() } }
              )
            ) {
              val throwable = error.throwable
              val tag = this::class.java.simpleName
              if (throwable != null) {
                Timber.tag(tag).log(Log.ERROR, throwable, "Error recalling a scene")
              } else {
                Timber.tag(tag).log(Log.ERROR, "Error recalling a scene")
              }
              safeDeliverToView { hideError() }
            }
          }

          is Success -> Unit
        }
      }
    }
  }

  internal fun toggleScene(scene: AutomationScene) {
    // Enforces single selection by value: picking scene "b" from a, b, c yields only b selected,
    // and a value matching none clears every selection.
    val updatedScenes = scenes.map { nextScene ->
      if (nextScene.value == scene.value) {
        nextScene.copy(selected = true)
      } else {
        nextScene.copy(selected = false)
      }
    }
    setScenes(updatedScenes)

    safeDeliverToView {
      setEnabled(activeSceneName != null)
      setSaveEnabled(canSave())
      showScenes(scenes)
    }
  }

  /** Show the time trigger picker dialog. */
  internal fun openTimePicker() {
    view.showTimePicker(hour, minute, timeZoneId)
  }

  /** Apply the time picked in the dialog. */
  internal fun setTime(hour: Int, minute: Int) {
    this.hour = hour
    this.minute = minute
    // The picked time is always paired with the provider's current zone, replacing any zone the
    // automation was stored with.
    timeZoneId = timeZoneProvider().id

    renderTime()
  }

  internal fun toggleTrigger(trigger: AutomationTrigger) {
    // Same single-selection rule as toggleScene, matched on the trigger value.
    triggers = triggers.map {
      if (it.value == trigger.value) {
        it.copy(selected = true)
      } else {
        it.copy(selected = false)
      }
    }

    safeDeliverToView { showTriggers(triggers) }
    renderTriggers()
  }

  /** Toggle the day selection. */
  internal fun setDaySelections(selections: List<Boolean>) {
    // Maps each true position to its day name, for example [false, true, false, false, false,
    // false, true] becomes ["mon", "sat"].
    val selectedDays = 0.rangeTo(selections.size - 1).map { dayIndex ->
      if (selections[dayIndex]) {
        dayNames[dayIndex]
      } else {
        ""
      }
    }.filter { it.isNotBlank() }

    // Days are matched by their value against those names; any day whose value is not among them
    // ends up unselected.
    days = days.map { day ->
      if (day.value in selectedDays) {
        day.copy(selected = true)
      } else {
        day.copy(selected = false)
      }
    }

    safeDeliverToView { setSaveEnabled(canSave()) }
  }
}
