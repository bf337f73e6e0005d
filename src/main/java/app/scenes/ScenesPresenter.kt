/*
 * Presents the gateway's scene list and the name dialog used to create a new scene. When a view
 * attaches, it first renders the overview kept in the cached property, then fetches a fresh
 * overview from the gateway API, stores it in that property and renders again. Clicking a scene
 * activates it and reloads the list, while the options click and a successful save both open the
 * assign devices screen with a configuration. Dialog state is published through a StateFlow,
 * separate from the view callbacks. Every failure goes to handleConnectionError first.
 */
package app.scenes

import android.os.SystemClock
import de.mimerix.begaconnect.R
import app.connection2.ConnectionHandlerPresenter
import app.connector.GatewayApi
import app.dialog.EnterNameDialogState
import app.errors.handleConnectionError
import mvp.safeDeliverToView
import app.ui.CachedPreferenceDelegate
import app.ui.OneShotToken
import app.ui.launchWithToken
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ScenesOverview
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import net.grandcentrix.either.calladapter.HttpError
import org.koin.core.component.inject

/**
 * The coroutine context and the elapsed-time clock are constructor parameters with platform
 * defaults, and both are handed to the superclass.
 */
class ScenesPresenter(
    coroutineContext: CoroutineContext = Dispatchers.Main,
    elapsedRealtime: () -> Long = SystemClock::elapsedRealtime
) : ConnectionHandlerPresenter<SceneListView>(elapsedRealtime, coroutineContext) {

    private val sceneRepository by inject<GatewayApi>()
    /**
     * Reads and writes go through the delegate under the key scenesOverview; while it holds null,
     * renderScenes delivers nothing to the view.
     */
    private var scenesOverview: ScenesOverview? by CachedPreferenceDelegate("scenesOverview")

    /**
     * Shared token passed to launchWithToken by onSceneOptionsClicked; it is created once per
     * presenter, so every options click uses the same token.
     */
    private val singleRunGuard = OneShotToken()

    private val sceneFlags = mutableMapOf<String, Boolean>()

    /**
     * Replaces the whole dialog state rather than copying it, so fields not passed here, such as
     * an earlier error message or the confirm-button flag, go back to the state's defaults.
     */
    fun showLoading() {
        _uiState.value = EnterNameDialogState(
            show = true,
            initialName = ""
        )
    }

    /**
     * Also builds a fresh state, so closing the dialog resets the name and any error together.
     */
    fun hideLoading() {
        _uiState.value = EnterNameDialogState(
            show = false,
            initialName = ""
        )
    }

    override fun onViewAttached(view: SceneListView) {
        super.onViewAttached(view)
        // Rendering the stored overview before the request lets the view show the last known list
        // while the fetch is still running.
        renderScenes()
        loadScenes()
    }

    private fun loadScenes() {
        coroutineScope.launchTask {
            when (val result = sceneRepository.getScenesOverview()) {
                is Success -> {
                    // The overview must be stored before rendering because renderScenes reads only
                    // the property, not the result.
                    scenesOverview = result.value
                    renderScenes()
                }

                is Failure -> {
                    // handleConnectionError returns true when it handled the error itself through the
                    // disconnect or retry callback; only errors it leaves unhandled are logged and
                    // shown as a generic error.
                    if (!handleConnectionError(
                            result.error,
                            onNotAuthorizedError = { coroutineScope.launch { dataService.disconnect(); safeDeliverToView { showError() } } },
                            onConnectionLost = { safeDeliverToView { showRetry() } }
                        )
                    ) {
                        logError(result.error.exception, "Failed to load scenes")
                        safeDeliverToView { showErrorWithoutCodeGeneric() }
                    }
                }
            }
        }
    }

    private fun renderScenes() {
        // A null scenes list in the overview is treated as empty, so the view gets the empty state
        // instead of an empty list.
        scenesOverview?.let { overview ->
            val scenes = overview.scenes.orEmpty()
            safeDeliverToView {
                when {
                    scenes.isNotEmpty() -> showScenes(scenes)
                    else -> showEmptyState()
                }
            }
        }
    }

    /**
     * The initial state keeps the dialog closed with an empty name until showLoading or a failed
     * save opens it.
     */
    private val _uiState = MutableStateFlow(
        EnterNameDialogState(
            show = false,
            initialName = ""
        )
    )
    val uiState: StateFlow<EnterNameDialogState> = _uiState.asStateFlow()


    fun onSaveSceneClicked(name: String) {
        // The button stays disabled until the request's outcome writes a new state.
        _uiState.value = _uiState.value.copy(isConfirmButtonEnabled = false)
        coroutineScope.launch {
            // The returned configuration is what the assign devices screen receives.
            when (val result = sceneRepository.createAssignDevicesConfiguration(name)) {
                is Success -> {
                    // A successful save clears the name and closes the dialog before the assign
                    // devices screen is opened.
                    _uiState.value = EnterNameDialogState(
                        show = false,
                        initialName = ""
                    )
                    safeDeliverToView {
                        showAssignDevices(result.value)
                    }
                }

                is Failure -> {
                    // Errors that handleConnectionError leaves unhandled are reported inside the dialog
                    // state instead of through the view.
                    if (!handleConnectionError(
                            result.error,
                            onNotAuthorizedError = { coroutineScope.launch { dataService.disconnect(); safeDeliverToView { showError() } } },
                            onConnectionLost = { safeDeliverToView { showRetry() } }
                        )
                    ) {
                        // 409 means the gateway already holds the maximum number of scenes
                        val messageRes = if ((result.error as? HttpError)?.code == 409) {
                            logError(result.error.exception, "Failed to create scene. Max scenes reached.")
                            R.string.error_max_scenes_reached
                        } else {
                            logError(result.error.exception, "Failed to create scene")
                            R.string.error_create_scene_failed
                        }
                        // The entered name is kept so the dialog can show it again next to the
                        // error message; the new state enables the confirm button again (its default).
                        _uiState.value = EnterNameDialogState(
                            show = true,
                            initialName = name,
                            errorMessageRes = messageRes
                        )
                    } else {
                        // When the error was handled by disconnecting or offering a retry, the
                        // dialog keeps its content and only the confirm button is enabled again,
                        // so the same name can be submitted later.
                        _uiState.value = _uiState.value.copy(isConfirmButtonEnabled = true)
                    }
                }
            }
        }
    }

    fun onSceneClicked(sceneId: String) {
        coroutineScope.launchTask {
            when (val result = sceneRepository.activateScene(sceneId)) {
                is Success -> {
                    // Reloading after activation refreshes both the cached overview and the view;
                    // failures of that reload are handled by loadScenes itself.
                    loadScenes()
                }

                is Failure -> {
                    if (!handleConnectionError(
                            result.error,
                            onNotAuthorizedError = { coroutineScope.launch { dataService.disconnect(); safeDeliverToView { showError() } } },
                            onConnectionLost = { safeDeliverToView { showRetry() } }
                        )
                    ) {
                        logError(result.error.exception, "Failed to recall scene")
                        safeDeliverToView { showErrorWithoutCodeGeneric() }
                    }
                }
            }
        }
    }

    fun onSceneOptionsClicked(sceneId: String) {
        // The fetch is started from inside a block run through launchWithToken with the shared
        // guard token.
        launchWithToken(singleRunGuard) {
            coroutineScope.launchTask {
                when (val result = sceneRepository.getAssignDevicesConfiguration(sceneId)) {
                    is Success -> safeDeliverToView {
                        // This opens the same screen as a successful save, but with the existing
                        // scene's configuration instead of a newly created one.
                        showAssignDevices(result.value)
                    }

                    is Failure -> if (!handleConnectionError(
                            result.error,
                            onNotAuthorizedError = { coroutineScope.launch { dataService.disconnect(); safeDeliverToView { showError() } } },
                            onConnectionLost = { safeDeliverToView { showRetry() } }
                        )
                    ) {
                        logError(result.error.exception, "Error getting scene config")
                        safeDeliverToView { showErrorWithoutCodeGeneric() }
                    }
                }
            }
        }
    }

}
