/*
 * Drives the brightness, power, colour and colour-temperature controls for one light, editing
 * either its live state or its settings within a scene, depending on the edit mode. View callbacks
 * record the user's choices as overrides, redraw the view from them at once, and send them through
 * the light gateway either straight away or through applyLightSettings. A flow subscription
 * started in onCreate replaces lightProperties with each update. buildViewState lays the user's
 * overrides over those properties. The view's busy flag is worked out in updateState from the
 * selected tab, colorState and the applying flag, so changes to any of these go through it.
 */
package app.colorlight

import android.os.SystemClock
import android.util.Log
import app.connection2.ConnectionHandlerPresenter
import app.connector.GatewayApi
import app.data.DataRepository
import app.gateway.LightGateway
import app.gateway.LoadState
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import app.ui.OneShotToken
import app.ui.launchWithToken
import app.util.isNumber
import mvp.safeDeliverToView
import de.mimerix.begaconnect.uicomponents.colorlight.LightEditMode
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Channels
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightValues
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import timber.log.Timber

class LightColorTemperaturePresenter(
    private var lightProperties: LightProperties,
    private val editMode: LightEditMode,
    coroutineContext: CoroutineContext = Dispatchers.Main,
    elapsedRealtime: () -> Long = SystemClock::elapsedRealtime,
) : ConnectionHandlerPresenter<LightColorTemperatureView>(
    elapsedRealtime = elapsedRealtime,
    coroutineContext = coroutineContext,
) {

    /**
     * Passed to launchWithToken in onLightSettingsClicked to guard the light-detail request.
     */
    private val launchHolder = OneShotToken()

    /**
     * The Koin delegates resolve each dependency lazily on first access. Only isLoaded and
     * isLoading are read from lightService, to choose between sending a change directly and going
     * through applyLightSettings.
     */
    private val lightService: DataRepository by inject()
    private val lightState: GatewayApi by inject()
    private val repository: LightGateway by inject()

    /**
     * Null until the user switches the light or sets a brightness. Until then buildViewState takes
     * the on state from the edit mode's resolved values.
     */
    private var isOn: Boolean? = null
    /**
     * The brightness last chosen by the user. When set, it wins over both the observed properties
     * in the view state and the brightness field in applyLightSettings.
     */
    private var brightnessOverride: Int? = null
    /**
     * The brightness percentage used by applyLightSettings when no override exists. It starts from
     * the edit mode's values, or 100 if they are missing.
     */
    private var brightness: Int = 0

    /**
     * Every assignment re-runs updateState, so a new channel error state changes the busy flag of
     * the colour tabs at once.
     */
    var colorState: ChannelErrors = ChannelErrors()
        set(value) {
            field = value
            updateState()
        }

    /**
     * Computed once, from lightProperties as they are on first access. Later property updates from
     * the subscription do not change the tabs. The order is COLOR, TEMPERATURE, COLOR_RGBW. A
     * light with separable channels gets both colour tabs even if it is not colourizable.
     */
    private val availableTabsLazy = lazy {
        mutableListOf<ColorMode>().apply {
            if (lightProperties.isColorizable || lightProperties.hasSeparableChannels) {
                add(ColorMode.COLOR)
            }
            if (lightProperties.isTunable) {
                add(ColorMode.TEMPERATURE)
            }
            if (lightProperties.hasSeparableChannels) {
                add(ColorMode.COLOR_RGBW)
            }
        }
    }

    val availableTabs: List<ColorMode> by availableTabsLazy

    private var selectedTab: ColorMode? = null

    /**
     * Marked volatile so that a write from one coroutine's thread is seen by reads on another.
     */
    @Volatile
    private var isApplying = false
    /**
     * The colour channels and temperature that applyLightSettings sends. It is replaced through
     * updateLightValues.
     */
    private var lightValues: LightValues

    init {
        // Scene editing starts from the light's stored scene settings, and live editing from its
        // current status.
        val lightValues = when (editMode) {
            is LightEditMode.SceneEditMode -> {
                lightProperties.lightSettings
            }
            is LightEditMode.DefaultEditMode -> {
                lightProperties.lightStatus
            }
        }

        brightness = lightValues?.brightness ?: 100

        this.lightValues = lightValues ?: LightValues()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the available tabs.
     */
    fun getTabAt(position: Int): ColorMode {
        return availableTabs[position]
    }

    fun indexOfTab(tab: ColorMode): Int {
        val index = availableTabs.indexOf(tab)
        if (index < 0) throw IllegalArgumentException("$tab is not a valid tab")
        return index
    }

    override fun onCreate() {
        super.onCreate()

        safeDeliverToView {
            when {
                // Neither dimmable nor with any colour capability, so both the power switch and
                // the slider are disabled.
                !lightProperties.isDimmable && !lightProperties.isColorizable && !lightProperties.isTunable && !lightProperties.hasSeparableChannels -> {
                    setPowerEnabled(false)
                    setSliderEnabled(false)
                }

                // Dimmable only: power can be switched, but the slider stays disabled and no tab
                // is chosen.
                lightProperties.isDimmable && !lightProperties.isColorizable && !lightProperties.isTunable && !lightProperties.hasSeparableChannels -> {
                    setPowerEnabled(true)
                    setSliderEnabled(false)
                }

                else -> {
                    setPowerEnabled(true)
                    setSliderEnabled(true)
                    // Reached only when the light is colourizable, tunable or has separable
                    // channels, so availableTabs is not empty here. resolveSelectedTab falls back
                    // to the light's capabilities if the edit mode resolves no values.
                    selectedTab = resolveSelectedTab()
                    showSelectedTab(selectedTab)
                }
            }
        }

        // Started after the view setup, so the first emitted properties replace the ones passed
        // in.
        subscribeLightProperties()
    }

    override fun onViewAttached(view: LightColorTemperatureView) {
        super.onViewAttached(view)

        // Both flags are compared with true or false explicitly, so a null value counts as not
        // loaded and not loading.
        if (lightService.isLoaded == true && lightService.isLoading == false) {
            view.setPowerSwitch(on = true)
            view.setLoading(loading = editMode is LightEditMode.SceneEditMode)
        } else {
            view.setPowerSwitch(on = false)
        }

        view.showState(buildViewState())
    }

    /**
     * Loads the detail of the light and shows it on the view.
     */
    fun onLightSettingsClicked() {
        // The request runs in a coroutine launched inside the token-guarded block. A failure only
        // logs and clears the overlay; no error is shown.
        launchWithToken(launchHolder) {
            coroutineScope.launch {
                when (val result = lightState.getLightDetail(lightProperties.id)) {
                    is Failure -> {
                        // The cause is passed to the logger when present, so the stack trace is
                        // kept.
                        result.error.cause?.let {
                            Timber.tag(this.javaClass.simpleName).log(Log.ERROR, it, "Error getting light detail")
                        } ?: Timber.tag(this.javaClass.simpleName).log(Log.ERROR, "Error getting light detail")

                        safeDeliverToView {
                            clearOverlay()
                        }
                    }

                    is Success -> {
                        val lightDetail = result.value
                        safeDeliverToView {
                            showLightDetail(lightDetail)
                        }
                    }
                }
            }
        }
    }

    fun selectTab(newTab: ColorMode) {
        // Assigned before updateState, because the busy calculation depends on the selected tab.
        selectedTab = newTab

        updateState()

        safeDeliverToView {
            onTabSelected(tab = newTab)
        }
    }

    fun setBrightness(brightnessOverride: Int) {
        // Raised to at least 1, so a brightness change never turns the light off. Values above 100
        // are not capped here; setBrightnessText caps them.
        val newBrightness = max(brightnessOverride, 1)

        this.brightnessOverride = newBrightness
        isOn = true

        // The view is updated from the override before anything is sent, so the slider reflects
        // the choice at once.
        safeDeliverToView {
            showState(state = buildViewState())
        }

        // When loaded, the value is only stored in brightness, and applyLightSettings is called
        // without the success message only while loading is also reported.
        if (lightService.isLoaded == true) {
            brightness = newBrightness

            if (lightService.isLoading == true) {
                applyLightSettings(false)
            }
        } else {
            // Otherwise the value is sent at once. Scene gear takes a 0..254 level: 50% gives
            // 50*254/100 = 127, and 1% gives 2 through integer division.
            coroutineScope.launch {
                when (val result = when (editMode) {
                    is LightEditMode.DefaultEditMode -> repository.setBrightness(
                        lightId = lightProperties.id,
                        brightness = newBrightness,
                    )

                    is LightEditMode.SceneEditMode -> repository.applyScene(
                        sceneId = editMode.sceneId,
                        sceneGear = SceneGear(
                            gearId = lightProperties.id,
                            level = newBrightness * 254 / 100,
                        )
                    )
                }) {
                    is Failure -> {
                        // On failure the view is redrawn from buildViewState, which still uses the
                        // override just set, and the overlay is cleared. Success needs no view
                        // change.
                        safeDeliverToView {
                            showState(buildViewState())
                            clearOverlay()
                        }
                    }

                    is Success -> {}
                }
            }
        }
    }

    /**
     * Only the colour channels and temperature come from the argument. The on flag and brightness
     * come from this presenter's brightness field, so brightness 0 stores on = false whatever the
     * argument says.
     */
    fun updateLightValues(lightValues: LightValues) {
        this.lightValues = LightValues(
            on = brightness != 0,
            brightness = brightness,
            red = lightValues.red,
            green = lightValues.green,
            blue = lightValues.blue,
            white = lightValues.white,
            temperature = lightValues.temperature
        )
    }

    fun switchLight(on: Boolean) {
        // Switching uses the full range: on means 100% (level 254 in a scene) and off means 0. The
        // flow below matches setBrightness, except that live lights go through setLightOn.
        val newBrightness: Int = if (on) 100 else 0

        brightnessOverride = newBrightness
        isOn = on

        safeDeliverToView {
            showState(buildViewState())
        }

        if (lightService.isLoaded == true) {
            brightness = newBrightness

            if (lightService.isLoading == true) {
                applyLightSettings(false)
            }
        } else {
            coroutineScope.launch {
                when (val result = when (editMode) {
                    is LightEditMode.DefaultEditMode -> repository.setLightOn(
                        lightId = lightProperties.id,
                        on = on,
                    )

                    is LightEditMode.SceneEditMode -> repository.applyScene(
                        sceneId = editMode.sceneId,
                        sceneGear = SceneGear(
                            gearId = lightProperties.id,
                            level = newBrightness * 254 / 100,
                        )
                    )
                }) {
                    is Failure -> {
                        safeDeliverToView {
                            showState(buildViewState())
                            clearOverlay()
                        }
                    }

                    is Success -> {}
                }
            }
        }
    }

    fun applyLightSettings(showMessage: Boolean = true) {
        // Set first so the busy state reflects the pending request before the gateway is called.
        setApplying(true)
        // The brightness shown, which an edit that went to the light at once has changed.
        val brightness = brightnessOverride ?: brightness

        // Channels are sent only when red, green and blue are all known, and each is capped at
        // 254: for example 255 is sent as 254. Otherwise no channel data is sent.
        val rgb =
            if (lightValues.red != null && lightValues.green != null && lightValues.blue != null) {
                val red = minOf(lightValues.red!!, 254)
                val green = minOf(lightValues.green!!, 254)
                val blue = minOf(lightValues.blue!!, 254)

                // White is sent only from the RGBW tab, with a missing white treated as 0. On the
                // other tabs, white is always 0.
                val white = if (selectedTab == ColorMode.COLOR_RGBW) {
                    lightValues.white ?: 0
                } else {
                    0
                }

                Channels(
                    red = red,
                    green = green,
                    blue = blue,
                    white = white,
                )
            } else {
                null
            }

        // The level is the brightness percentage scaled to the range 0..254.
        when (editMode) {
            is LightEditMode.SceneEditMode -> {
                // The unnamed null fills the SceneGear parameter that follows temperature.
                val gear = SceneGear(
                    gearId = lightProperties.id,
                    level = brightness * 254 / 100,
                    temperature = lightValues.temperature,
                    null,
                    channels = rgb,
                )

                coroutineScope.launch {
                    when (val result = repository.applyScene(sceneId = editMode.sceneId, sceneGear = gear)) {
                        is Failure -> {
                            result.error.cause?.let {
                                Timber.tag(this.javaClass.simpleName).log(Log.ERROR, it, "Failed to apply light settings to a scene")
                            } ?: Timber.tag(this.javaClass.simpleName).log(Log.ERROR, "Failed to apply light settings to a scene")

                            safeDeliverToView {
                                setApplying(isApplying = false)
                                clearOverlay()
                            }
                        }

                        is Success -> {
                            // With showMessage false, as in the calls from setBrightness and
                            // switchLight, a successful scene update changes nothing on the view.
                            if (showMessage) {
                                safeDeliverToView {
                                    showTitle(lightProperties.id)
                                }
                            }
                        }
                    }
                }
            }

            is LightEditMode.DefaultEditMode -> {
                // The data-layer LightProperties is written out in full, because the imported
                // LightProperties is the domain model held in lightProperties.
                val gear = de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightProperties(
                    level = brightness * 254 / 100,
                    temperature = lightValues.temperature,
                    channels = rgb,
                )

                coroutineScope.launch {
                    when (val result = repository.updateLight(lightId = lightProperties.id, light = gear)) {
                        is Failure -> {
                            result.error.cause?.let {
                                Timber.tag(this.javaClass.simpleName).log(Log.ERROR, it, "Failed to apply light settings to a scene")
                            } ?: Timber.tag(this.javaClass.simpleName).log(Log.ERROR, "Failed to apply light settings to a scene")

                            safeDeliverToView {
                                setApplying(isApplying = false)
                                clearOverlay()
                            }
                        }

                        is Success -> {
                            // A successful live update closes the view only when a message was
                            // requested.
                            if (showMessage) {
                                safeDeliverToView {
                                    close()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun setBrightnessText(brightness: CharSequence) {
        val text = brightness.toString()
        // Blank or non-numeric input counts as 0, and the result is clamped to 0..100: "150" gives
        // 100, and "abc" gives 0.
        var level = (if (!isNumber(text) || text.isBlank()) "0" else text).toInt()

        if (level < 0) {
            level = 0
        } else if (level > 100) {
            level = 100
        }

        // Any level below 1 switches the light off instead of setting brightness 0, because
        // setBrightness would raise it to 1.
        if (level >= 1) {
            setBrightness(brightnessOverride = level)
        } else {
            switchLight(on = false)
        }
    }

    /**
     * User overrides win. Otherwise the edit mode's values from the latest lightProperties are
     * used, falling back to off and 0 when the edit mode resolves none.
     */
    private fun buildViewState(): LightColorTemperatureState {
        return LightColorTemperatureState(
            lightName = lightProperties.name,
            isLightOn = isOn ?: (editMode.resolveValues(lightProperties)?.on ?: false),
            brightness = brightnessOverride ?: (editMode.resolveValues(lightProperties)?.brightness ?: 0),
        )
    }

    private fun resolveSelectedTab(): ColorMode {
        // With no values for this light in the edit mode, the tab follows the capabilities alone.
        val values = editMode.resolveValues(lightProperties)

        // Checked in order. Separable channels with a known white pick RGBW for a non-zero white
        // and COLOR for white 0. Then a known temperature on a tunable light picks TEMPERATURE,
        // and a colourizable light picks COLOR. Otherwise the first tab is used: for example, a
        // tunable-only light with no temperature gets TEMPERATURE.
        return when {
            lightProperties.hasSeparableChannels
                    && values?.white != null -> {
                if (values?.white != 0) ColorMode.COLOR_RGBW else ColorMode.COLOR
            }

            lightProperties.isTunable && values?.temperature != null -> {
                ColorMode.TEMPERATURE
            }

            lightProperties.isColorizable -> {
                ColorMode.COLOR
            }

            else -> {
                availableTabs.first()
            }
        }
    }

    private fun updateState() {
        safeDeliverToView {
            // A null selected tab, as before onCreate picks one, falls into the else branch.
            when (selectedTab) {
                ColorMode.COLOR -> {
                    // The colour tabs also depend on colorState: busy is true only when the
                    // channels are not enabled for the tab's white support and no apply is
                    // running.
                    setBusy(busy = !colorState.isEnabled(isWhiteSupported = false) && !isApplying)
                }

                ColorMode.COLOR_RGBW -> {
                    setBusy(busy = !colorState.isEnabled(isWhiteSupported = true) && !isApplying)
                }

                else -> {
                    // Other tabs are busy exactly when no apply is running.
                    setBusy(busy = !isApplying)
                }
            }
        }
    }

    private fun setApplying(isApplying: Boolean) {
        this.isApplying = isApplying

        // The busy state is refreshed only when the service reports loading as false; null or true
        // leaves the view unchanged.
        if (lightService.isLoading == false) {
            updateState()
        }
    }

    private fun subscribeLightProperties() {
        coroutineScope.launch {
            // Scene editing observes this light within its scene, and live editing observes the
            // light itself. Both feed the same collector.
            when (editMode) {
                is LightEditMode.SceneEditMode -> {
                    repository.observeSceneLight(
                        sceneId = editMode.sceneId,
                        lightId = lightProperties.id,
                    )
                }

                is LightEditMode.DefaultEditMode -> {
                    repository.observeLight(id = lightProperties.id)
                }
            }.collect { result ->
                when (result) {
                    is Failure -> {
                        val error = result.error
                        // Only a LoadFailed error is logged and clears the overlay; any other
                        // failure is ignored, and collection continues.
                        if (error == LoadState.LoadFailed) {
                            Timber.tag(this.javaClass.simpleName).log(Log.ERROR, "Failed to reload light properties")
                            safeDeliverToView {
                                clearOverlay()
                            }
                        }
                    }

                    is Success -> {
                        // The new properties feed later calls to buildViewState and
                        // resolveSelectedTab, but not availableTabs, which is already fixed, and
                        // not lightValues.
                        lightProperties = result.value

                        safeDeliverToView {
                            showState(state = buildViewState())
                            showLightProperties(lightProperties = result.value)
                        }
                    }
                }
            }
        }
    }
}
