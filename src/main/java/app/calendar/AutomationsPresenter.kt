/*
 * Presents the list of automations: when a view attaches, it shows the cached overview, subscribes
 * to entity events and fetches a fresh overview from the gateway. Fetched and event-updated
 * overviews go into a preference-backed cache, and each change re-renders the view as either an
 * empty state or the list. Loading and name-dialog state are exposed as StateFlows for the view to
 * observe, while navigation and list rendering go through safeDeliverToView. The scene name dialog
 * creates an assign-devices configuration and maps an HTTP 409 to a max-scenes message.
 */
package app.calendar

import android.os.SystemClock
import android.util.Log
import app.connection2.ConnectionHandlerPresenter
import app.connection2.eventTypes
import de.mimerix.begaconnect.R
import app.connector.GatewayApi
import app.dialog.EnterNameDialogState
import app.event.AutomationUpdatePendingStateEvent
import app.ui.CachedPreferenceDelegate
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationsOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.grandcentrix.either.calladapter.HttpError as HttpApiError
import org.koin.core.component.inject
import timber.log.Timber
import mvp.safeDeliverToView

/**
 * Both constructor parameters are passed straight to ConnectionHandlerPresenter and default to the
 * main dispatcher and the system uptime clock.
 */
class AutomationsPresenter(
    coroutineContext: CoroutineContext = Dispatchers.Main,
    elapsedRealtime: () -> Long = SystemClock::elapsedRealtime)
    : ConnectionHandlerPresenter<AutomationsView>(elapsedRealtime, coroutineContext) {

    /**
     * Set to true only when a new automation has no scenes; hideLoading and showSceneNameDialog
     * reset it to false.
     */
    private val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()

    /**
     * Starts hidden with an empty name; every transition except confirmation replaces the whole
     * state.
     */
    private val dialogState = MutableStateFlow(EnterNameDialogState(show = false, initialName = ""))
    val dialog = dialogState.asStateFlow()

    private val repository: GatewayApi by inject()

    /**
     * Read and written through CachedPreferenceDelegate under the key automationsOverview, so
     * updateEmptyState can render a stored value before any fetch completes.
     */
    private var automationsOverview: AutomationsOverview? by CachedPreferenceDelegate("automationsOverview")

    override fun onAttachView(view: AutomationsView) {
        super.onAttachView(view)
        // Renders the cached overview first; if it is null, the view receives nothing until the
        // fetch succeeds.
        updateEmptyState()

        // Subscribing before the fetch starts means pending-state events are collected even while
        // the overview is loading.
        subscribeToEvents()

        coroutineScope.launch {
            repository.getAutomationsOverview().foldWithErrorHandler({ error ->
                // The log tag is taken from the launching coroutine scope
                val throwable = error.throwable
                val tag = javaClass.simpleName
                if (throwable != null) {
                    Timber.tag(tag).log(Log.ERROR, throwable, "Failed to load automations")
                } else {
                    Timber.tag(tag).log(Log.ERROR, "Failed to load automations")
                }
                // On failure the cached overview stays unchanged and only hideLoading is
                // delivered.
                safeDeliverToView { hideLoading() }
            }) { overview ->
                automationsOverview = overview
                updateEmptyState()
            }
        }
    }

    private fun subscribeToEvents() {
        coroutineScope.launch {
            // Collects only events on link.topic matching eventTypes, for as long as
            // coroutineScope is active.
            subscribeToEvents<EntityModel>(link.topic, eventTypes).collect { entity ->
                applyEntityUpdate(entity)
            }
        }
    }

    private fun applyEntityUpdate(entity: EntityModel) {
        // Only AutomationUpdatePendingStateEvent changes anything; every other entity type is
        // ignored.
        when (entity) {
            is AutomationUpdatePendingStateEvent -> {
                val savedOverview = automationsOverview

                // isUpdating is true only for DeviceState.PENDING, so a PENDING event marks the
                // automation busy and any other state clears it. With no cached overview the
                // result is null and nothing is stored.
                val updatedOverview = savedOverview?.updateAutomation(automationId = entity.automationId,
                                                                      isUpdating = entity.deviceState == DeviceState.PENDING,
                                                                      provisioningComplete = entity
                                                                          .provisioningComplete)
                updatedOverview?.let { automationsOverview = it }
                updateEmptyState()
            }
        }
    }

    /**
     * A null overview sends nothing to the view; a null or empty automations list shows the empty
     * state instead of the list.
     */
    private fun updateEmptyState() {
        automationsOverview?.let { overview ->
            val automations = overview.automations
                if (automations.isNullOrEmpty()) {
                    safeDeliverToView { showEmpty() }
                } else {
                    safeDeliverToView { showAutomations(automations) }
                }
        }
    }

    fun hideLoading() {
        loadingState.value = false
    }

    fun onAddAutomationClicked() {
        coroutineScope.launch {
            repository.getNewAutomation().foldWithErrorHandler({ error ->
                val throwable = error.throwable
                val tag = javaClass.simpleName
                if (throwable != null) {
                    Timber.tag(tag).log(Log.ERROR, throwable, "Failed to add new automation")
                } else {
                    Timber.tag(tag).log(Log.ERROR, "Failed to add new automation")
                }
                safeDeliverToView { hideLoading() }
            }) { automation ->
                if (automation.scenes.isEmpty()) {
                    // A new automation without scenes turns the loading flag on instead of opening
                    // the detail screen; one with scenes opens detail directly.
                    loadingState.value = true
                } else {
                    safeDeliverToView { showAutomationDetail(automation) }
                }
            }
        }
    }

    fun onAutomationClicked(automation: AutomationShort) {
        // Automations that are still updating ignore clicks, so no request is made for them.
        if (automation.isUpdating) return

        coroutineScope.launch {
            repository.getAutomation(automation.id).foldWithErrorHandler({ error ->
                val throwable = error.throwable
                val tag = javaClass.simpleName
                if (throwable != null) {
                    Timber.tag(tag).log(Log.ERROR, throwable, "Failed to get automation details")
                } else {
                    Timber.tag(tag).log(Log.ERROR, "Failed to get automation details")
                }
                safeDeliverToView { hideLoading() }
            }) { automationDetail ->
                safeDeliverToView { showAutomationDetail(automationDetail) }
            }
        }
    }

    fun showSceneNameDialog() {
        // Opening the dialog also clears the loading flag that an empty new automation set.
        loadingState.value = false
        dialogState.value = EnterNameDialogState(show = true, initialName = "")
    }

    fun onSceneNameDialogConfirmed(name: String) {
        // Disables confirmation while the request runs; copy keeps the current name and the other
        // fields.
        dialogState.value = dialog.value.copy(isConfirmButtonEnabled = false)
        coroutineScope.launch {

            repository.createAssignDevicesConfiguration(name).foldWithErrorHandler({ error ->
                val errorMessage = when ((error as? HttpApiError)?.statusCode) {
                    409 -> {
                        val throwable = error.throwable
                        val tag = javaClass.simpleName
                        if (throwable != null) {
                            Timber.tag(tag).log(Log.ERROR, throwable, "Failed to create scene. Max scenes reached.")
                        } else {
                            Timber.tag(tag).log(Log.ERROR, "Failed to create scene. Max scenes reached.")
                        }
                        R.string.error_max_scenes_reached
                    }

                    else -> {
                        val throwable = error.throwable
                        val tag = javaClass.simpleName
                        if (throwable != null) {
                            Timber.tag(tag).log(Log.ERROR, throwable, "Failed to create scene")
                        } else {
                            Timber.tag(tag).log(Log.ERROR, "Failed to create scene")
                        }
                        R.string.error_create_scene_failed
                    }
                }
                // Reopens the dialog with the name the user typed and the chosen error text, so
                // they can retry or edit it.
                dialogState.value = EnterNameDialogState(
                    show = true,
                    initialName = name,
                    errorMessageRes = errorMessage
                )
            }) { scene ->
                dialogState.value = EnterNameDialogState(show = false, initialName = "")
                // On success the dialog is reset and hidden before the view moves to device
                // assignment.
                safeDeliverToView { showAssignDevices(scene) }
            }
        }
    }

    fun dismissSceneNameDialog() {
        // Dismissing resets the dialog to its hidden, empty state, which drops any error or typed
        // name.
        dialogState.value = EnterNameDialogState(show = false, initialName = "")
    }
}
