/*
 * Holds the editing state of one light's colour screen (RGB(W) channels, hue, saturation, hex text
 * and a colour-temperature slider) and writes it to the light or to a scene through LightGateway.
 * User input enters through the on* and set* methods. These update _lightValues and keep the
 * derived hue, saturation, gradient and hex flows in step. Commit callbacks, tab changes and
 * saved-item selection then call applyValuesToDevice, which builds the channel or temperature
 * payload for the selected tab. Named colours and temperatures appear as ColorItem swatches:
 * saving goes through a name dialog that holds a pending value between click and confirm, and
 * deleting disables the item's delete button while the request runs, with failures logged and
 * reported as an Idle event.
 */
package app.colorlight

import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connector.GatewayApi
import app.data.DataRepository
import app.dialog.EnterNameDialogState
import app.gateway.LightGateway
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import de.mimerix.begaconnect.uicomponents.colorlight.LightEditMode
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Channels
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.RGB
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightValues
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColor
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperature
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RGBW
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightProperties as AirLightProperties
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The two converter parameters default to Android's Color.HSVToColor and Color.RGBToHSV, and every
 * HSV conversion in the class goes through them, so passing other functions replaces that
 * conversion.
 */
class LightColorViewModel(
    private val initialLightProperties: LightProperties,
    private val editMode: LightEditMode,
    coroutineContext: CoroutineContext = Dispatchers.Default,
    private val hsbToColorConverter: (FloatArray) -> Int = { Color.HSVToColor(it) },
    private val rgbToHsbConverter: (Int, Int, Int, FloatArray) -> Unit = { r, g, b, out ->
        Color.RGBToHSV(r, g, b, out)
    },
) : ViewModel(), KoinComponent {

    // Adding the given context after viewModelScope's keeps its Job, so launched work is cancelled
    // when the ViewModel is cleared. The given dispatcher (Default unless passed) replaces the
    // scope's own dispatcher.
    private val coroutineScope = CoroutineScope(viewModelScope.coroutineContext + coroutineContext)
    // Koin's inject is lazy, so each dependency is resolved on first use. connectionState is read
    // during construction by isInitiallyEditable, so DataRepository must already be resolvable
    // then.
    private val colorRepository by inject<GatewayApi>()
    private val connectionState by inject<DataRepository>()
    private val lightService by inject<LightGateway>()

    // Raw named colours kept beside the display items so that a tapped ColorItem can be matched
    // back by id to its channel values. Only setLightProperties replaces it.
    private var savedColorData: List<NamedColor> = initialLightProperties.namedColors?.colors ?: emptyList()

    // Per-channel flags for values above MAX_LIGHT_LEVEL or missing colour channels. While any is
    // set, colour writes to the device are skipped.
    private val _channelErrors = MutableStateFlow(ChannelErrors())
    val channelErrors = _channelErrors.asStateFlow()

    private val _hexError = MutableStateFlow(false)
    val hexError = _hexError.asStateFlow()

    // The unlimited buffer means send never suspends for capacity, and receiveAsFlow hands each
    // event to a single collector. Loading is sent on tab changes and Idle after failed requests.
    private val _events = Channel<LightUiState>(Channel.UNLIMITED)
    val events = _events.receiveAsFlow()

    // A null mode with show = false is the closed state, and resetDialogState restores exactly
    // this.
    private val _dialog = MutableStateFlow(DialogState(null, EnterNameDialogState(show = false, initialName = "")))
    val dialog = _dialog.asStateFlow()

    private val _savedColors = MutableStateFlow<List<ColorItem>>(emptyList())
    val savedColors: StateFlow<List<ColorItem>>
        get() = _savedColors.asStateFlow()

    private val _presetColors = MutableStateFlow<List<ColorItem>>(emptyList())
    val presetColors: StateFlow<List<ColorItem>>
        get() = _presetColors.asStateFlow()

    // The single holder of the channel and temperature values. Hue, saturation, hex text and
    // temperature fraction are derived from it or kept in step with it. A null result from the
    // edit mode falls back to a default LightValues.
    private val _lightValues = MutableStateFlow(
        editMode.resolveValues(initialLightProperties) ?: LightValues()
    )
    val lightValues = _lightValues.asStateFlow()

    private val _hexColor = MutableStateFlow<String?>(null)
    val hexColor = _hexColor.asStateFlow()

    private val _hue = MutableStateFlow(0f)
    val hue = _hue.asStateFlow()

    private val _saturation = MutableStateFlow(0f)
    val saturation = _saturation.asStateFlow()

    // Slider gradient from WHITE to the current hue at full saturation and brightness. The pair
    // WHITE, RED is used when no hue is known.
    private val _gradient = MutableStateFlow(intArrayOf(WHITE, RED))
    val gradient = _gradient.asStateFlow()

    // Evaluated once at construction, while isEditable() re-reads the repository on each call. A
    // null isReadOnly counts as not editable in both.
    val isInitiallyEditable = connectionState.isReadOnly == false
    // Snapshot of the colour taken when the save dialog opens, so later slider moves do not change
    // what is saved. It is cleared on confirm or dismiss.
    private var pendingRgbw: RGBW? = null

    private val _savedTemperatures = MutableStateFlow<List<ColorItem>>(emptyList())
    val savedTemperatures: StateFlow<List<ColorItem>> = _savedTemperatures.asStateFlow()
    private var savedTemperatureData: List<NamedTemperature> = emptyList()
    // True until the first selectTab call, which only records the initial tab and must not send
    // Loading or write to the light.
    private var skipTabActivation = true
    private var pendingTemperature: Int? = null


    // Slider bounds in kelvin. They come from the light features, or the 1000..12000 defaults, and
    // are swapped if given in reverse order; both are assigned in init.
    private val minTemperature: Int
    private val maxTemperature: Int
    // Table colours at the slider ends after rounding both bounds to the nearest thousand; for
    // example, 2700 and 6500 look up 3000 and 7000.
    private val minTemperatureColor: Int
    private val maxTemperatureColor: Int
    // Table colours for every thousand between the rounded bounds, in ascending kelvin because
    // mapOf keeps insertion order. For 2700..6500 that is the five entries from 3000 to 7000.
    val rangeColors: IntArray

    // Slider position in 0..1 across minTemperature..maxTemperature.
    private val _temperatureFraction = MutableStateFlow(0f)
    val temperatureFraction: StateFlow<Float> = _temperatureFraction.asStateFlow()

    // Keys are every multiple of 1000 from 1000 to 12000. The map is declared above init because
    // init reads it through colorsInRange, and property initialisers and init blocks run in source
    // order.
    private val temperatureColors = mapOf(
        1000 to 0xFFFF3700.toInt(),
        2000 to 0xFFFF8912.toInt(),
        3000 to 0xFFFFB46B.toInt(),
        4000 to 0xFFFFD1A3.toInt(),
        5000 to 0xFFFFE4CE.toInt(),
        6000 to 0xFFFFF3EF.toInt(),
        7000 to 0xFFF5F3FF.toInt(),
        8000 to 0xFFE3E9FF.toInt(),
        9000 to 0xFFD6E1FF.toInt(),
        10000 to 0xFFCFDAFF.toInt(),
        11000 to 0xFFC8D5FF.toInt(),
        12000 to 0xFFC3D1FF.toInt()
    )

    // Hex text and HSV exist only when red, green and blue are all present; otherwise the hex
    // error is raised, hue and saturation are 0 and the default gradient is shown. Plain rgbToHsb
    // is used because there is no earlier selected hue to keep.
    init {
        val red = _lightValues.value.red
        val green = _lightValues.value.green
        val blue = _lightValues.value.blue

        val hexText = red?.let { r ->
            green?.let { g ->
                blue?.let { b ->
                    rgbToHex(RGB(red = r, green = g, blue = b))
                }
            }
        }

        val hsb = red?.let { r ->
            green?.let { g ->
                blue?.let { b ->
                    rgbToHsb(RGB(red = r, green = g, blue = b))
                }
            }
        }

        updateChannelErrors(_lightValues.value)
        _hexError.value = hexText == null
        _hexColor.value = hexText
        _hue.value = hsb?.hue ?: 0f
        _saturation.value = hsb?.saturation ?: 0f
        _gradient.value = hsb?.let {
            intArrayOf(WHITE, hsbToRgbInt(HsbValue(it.hue, 1f, 1f)))
        } ?: intArrayOf(WHITE, RED)
        val namedTemps = initialLightProperties.namedTemperatures?.temperatures ?: emptyList()

        val namedColors = initialLightProperties.namedColors?.colors ?: emptyList()
        // Only colours whose white is null or 0 appear as saved colours, while presetColors gets
        // all of them.
        _savedColors.value = namedColors
            .filter { it.white == null || it.white == 0 }
            .map { it.toColorItem() }

        _presetColors.value = namedColors.map { it.toColorItem() }

        val minMin = initialLightProperties.lightFeatures?.temperatureMin
        val minMax = initialLightProperties.lightFeatures?.temperatureMax

        // Defaults apply per bound, so a light giving only temperatureMax still gets 1000 as its
        // minimum.
        val range = sortedRange(
            minMin ?: DEFAULT_MIN_TEMPERATURE,
            minMax ?: DEFAULT_MAX_TEMPERATURE,
        )
        minTemperature = range.first
        maxTemperature = range.second

        // This must run after minTemperature and maxTemperature are set. The temperature items
        // built below also read these endpoint colours, so they must come after it.
        val colorEndpoints = rangeEndpointColors(minTemperature, maxTemperature)
        minTemperatureColor = colorEndpoints.first
        maxTemperatureColor = colorEndpoints.second
        rangeColors = colorsInRange(minTemperature, maxTemperature)

        val temp = _lightValues.value.temperature
        // A light with no temperature starts the slider at fraction 0.
        _temperatureFraction.value = kelvinToFraction(temp ?: minTemperature)

        _savedTemperatures.value = namedTemps.map { it.toTemperatureItem() }
        savedTemperatureData = namedTemps
        skipTabActivation = true
    }

    // Does nothing unless all three colour channels are present, leaving hue, saturation and
    // gradient as they were.
    private fun updateHueSaturationFromValues(values: LightValues) {
        val red = values.red
        val green = values.green
        val blue = values.blue
        if (red != null && green != null && blue != null) {
            val hsb = rgbToHsbKeepHue(RGB(red = red, green = green, blue = blue))

            _hue.value = hsb.hue
            _saturation.value = hsb.saturation
            updateGradient(hsb.hue)
        }
    }

    // Only updates state; the device write happens in the commit callbacks. The red, green and
    // blue flags can be cleared because Int.toRgb caps each channel at MAX_LIGHT_LEVEL. Hue is not
    // recalculated, so the selected hue stays.
    private fun applyHsbToValues(hsb: HsbValue) {
        val rgb = hsbToRgb(hsb)
        val updated = _lightValues.value.copy(
            red = rgb.red,
            green = rgb.green,
            blue = rgb.blue
        )
        _lightValues.value = updated
        _channelErrors.value = _channelErrors.value.copy(red = false, green = false, blue = false)
        syncHexFromValues(updated)
    }

    private fun updateGradient(hue: Float) {
        val endColor = hsbToRgbInt(HsbValue(hue, 1f, 1f))
        _gradient.value = intArrayOf(WHITE, endColor)
    }

    // Keys are tested against the rounded, clamped range, so the result is never empty. For
    // 4100..4400 both bounds round to 4000, and the array holds one colour.
    private fun colorsInRange(minTemperature: Int, maxTemperature: Int): IntArray {
        val range = clampedKelvinRange(minTemperature, maxTemperature)
        return temperatureColors
            .filterKeys { it in range.first..range.second }
            .values
            .toIntArray()
    }

    // The !! lookups hold because clampedKelvinRange returns only multiples of 1000 within
    // 1000..12000, and all of these are keys.
    private fun rangeEndpointColors(minTemperature: Int, maxTemperature: Int): Pair<Int, Int> {
        val range = clampedKelvinRange(minTemperature, maxTemperature)
        return temperatureColors[range.first]!! to temperatureColors[range.second]!!
    }

    // Caps each channel returned by the top-level toRgb(Int) at MAX_LIGHT_LEVEL, so a channel of
    // 255 becomes 254 and the HSV path never produces a flagged value.
    private fun Int.toRgb(): RGB {
        return toRgb(this).let { rgb ->
            RGB(
                red = rgb.red.coerceAtMost(MAX_LIGHT_LEVEL),
                green = rgb.green.coerceAtMost(MAX_LIGHT_LEVEL),
                blue = rgb.blue.coerceAtMost(MAX_LIGHT_LEVEL)
            )
        }
    }

    private fun hsbToRgb(hsb: HsbValue): RGB = hsbToRgbInt(hsb).toRgb()

    // With the default converter, hue comes back in degrees and saturation and brightness in 0..1.
    // A grey such as 100,100,100 yields saturation 0.
    private fun rgbToHsb(rgb: RGB): HsbValue {
        val arr = FloatArray(3)
        rgbToHsbConverter(rgb.red, rgb.green, rgb.blue, arr)
        return HsbValue(
            hue = arr[0],
            saturation = arr[1],
            brightness = arr[2]
        )
    }

    fun isEditable(): Boolean = connectionState.isReadOnly == false

    // Refreshes state from newer light data. Unlike init, it keeps the current hue for greys
    // through updateHueSaturationFromValues, and it leaves the temperature slider fraction
    // unchanged. namedColors is replaced only when present, while a missing namedTemperatures
    // clears the saved temperatures.
    fun setLightProperties(lightProperties: LightProperties) {
        var new = editMode.resolveValues(lightProperties) ?: LightValues()
        // On the temperature tab a missing temperature is filled with minTemperature, as selectTab
        // does, so the tab has a value to show and send.
        if (
            selectedTab == ColorMode.TEMPERATURE &&
            new.temperature == null
        ) {
            new = new.copy(temperature = minTemperature)
        }
        _lightValues.value = new
        updateChannelErrors(new)
        updateHueSaturationFromValues(new)
        syncHexFromValues(new)
        lightProperties.namedColors?.let {
            savedColorData = it.colors
            _savedColors.value = it.colors
                .filter { color -> color.white == null || color.white == 0 }
                .map { color -> color.toColorItem() }
            _presetColors.value = it.colors.map { color -> color.toColorItem() }
        }
        val namedTemps = lightProperties.namedTemperatures?.temperatures ?: emptyList()
        savedTemperatureData = namedTemps
        _savedTemperatures.value = namedTemps.map { it.toTemperatureItem() }
    }

    // hueValue is a 0..1 slider position scaled to degrees, so 0.25 gives 90°. Brightness is fixed
    // at 1. _hue is set directly, so the exact slider value is kept rather than one recalculated
    // from the capped RGB.
    fun onHueChanged(hueValue: Float) {
        val hsb = HsbValue(
            hue = hueValue * 360f,
            saturation = _saturation.value,
            brightness = 1f
        )
        _hue.value = hsb.hue
        applyHsbToValues(hsb)
        updateGradient(hsb.hue)
    }

    // Keeps the stored hue, so the gradient does not change. The write to the light waits for
    // onSaturationCommitted.
    fun onSaturationChanged(value: Float) {
        _saturation.value = value
        val hsb = HsbValue(
            hue = _hue.value,
            saturation = value,
            brightness = 1f
        )
        applyHsbToValues(hsb)
    }

    // Stores the raw text first so the field shows what was typed even when it is rejected.
    // '#ff0000' fails parsing because of the '#', and 'ffffffff' fails because it exceeds the Int
    // range.
    fun onHexColorChanged(hexColorString: String) {
        _hexColor.value = hexColorString
        if (hexColorString.length < 6) {
            _hexError.value = true
            return
        }

        val value = hexColorString.toIntOrNull(16)
        if (value == null) {
            _hexError.value = true
            return
        }

        val rgb = toRgb(value)

        // Any channel above MAX_LIGHT_LEVEL rejects the whole input and leaves _lightValues
        // unchanged.
        if (rgb.red > MAX_LIGHT_LEVEL || rgb.green > MAX_LIGHT_LEVEL || rgb.blue > MAX_LIGHT_LEVEL) {
            _hexError.value = true
            return
        }

        _hexError.value = false
        // Only the colour flags are cleared; a white flag stays set, so an RGBW write can still be
        // blocked.
        _channelErrors.value = _channelErrors.value.copy(red = false, green = false, blue = false)

        val updated = _lightValues.value.copy(
            red = rgb.red,
            green = rgb.green,
            blue = rgb.blue,
        )
        _lightValues.value = updated
        // Writes immediately, and onHexCommitted later writes the same values again.
        applyValues(updated, true)
    }

    // Updates state only; onTemperatureCommitted sends it. With bounds 2000..6500, fraction 0.5
    // gives 2000 + 2250 = 4250.
    fun onTemperatureFractionChanged(fraction: Float) {
        _temperatureFraction.value = fraction
        _lightValues.value = _lightValues.value.copy(
            temperature = fractionToTemperature(fraction)
        )
    }

    fun onTemperatureCommitted() {
        applyValuesToDevice()
    }

    // Snapshots the temperature and proposes it as the default name, so 4250 gives "4250" and a
    // missing temperature gives an empty name.
    fun onSaveTemperatureClicked() {
        pendingTemperature = _lightValues.value.temperature
        val current = pendingTemperature?.toString() ?: ""
        _dialog.value = DialogState(
            mode = LightMode.TEMPERATURE,
            dialogState = EnterNameDialogState(show = true, initialName = current)
        )
    }

    private fun fractionToTemperature(fraction: Float): Int {
        return interpolate(
            minTemperature,
            maxTemperature,
            fraction,
        )
    }

    private fun resetDialogState() {
        _dialog.value = DialogState(null, EnterNameDialogState(show = false, initialName = ""))
    }

    // White is kept only on the RGBW tab, so a colour saved from the plain colour tab has white
    // null and qualifies for savedColors. Nothing happens while a channel is missing or flagged.
    fun onSaveColorClicked() {
        val r = _lightValues.value.red
        val g = _lightValues.value.green
        val b = _lightValues.value.blue
        val w = if (selectedTab == ColorMode.COLOR_RGBW) _lightValues.value.white else null

        if (r != null && g != null && b != null && !_channelErrors.value.any()) {
            pendingRgbw = RGBW(red = r, green = g, blue = b, white = w)
            _dialog.value =
                DialogState(LightMode.COLOR, EnterNameDialogState(show = true, initialName = ""))
        }
    }

    // Null until the first selectTab call. While it is null, applyValuesToDevice sends nothing and
    // confirming the dialog saves nothing.
    private var selectedTab: ColorMode? = null

    // The tab is recorded first because applyValuesToDevice builds its payload from it. Later
    // calls send Loading and, in persistent edit modes, write the current values for the new tab.
    fun selectTab(tab: ColorMode) {
        selectedTab = tab
        if (tab == ColorMode.TEMPERATURE && _lightValues.value.temperature == null) {
            _lightValues.value = _lightValues.value.copy(
                temperature = minTemperature
            )
        }
        if (skipTabActivation) {
            skipTabActivation = false
            return
        }
        coroutineScope.launch { _events.send(Loading) }
        if (editMode.isPersistent) applyValuesToDevice()
    }

    // Recomputes hue, saturation and gradient from the new channels. The device write is optional
    // so that drag updates can stay local.
    private fun applyValues(values: LightValues, shouldApply: Boolean) {
        updateHueSaturationFromValues(values)
        if (shouldApply) applyValuesToDevice()
    }

    // Writes go out when the connection is not read-only or control is explicitly allowed. The
    // payload depends on the tab: channels for COLOR and COLOR_RGBW, and temperature with channels
    // null for TEMPERATURE. A null tab returns without a write.
    private fun applyValuesToDevice() {
        if (connectionState.isReadOnly == false || connectionState.isControlAllowed == true) {
            // Colour writes are blocked while any channel is flagged. This covers every channel,
            // including white above the limit. The non-null assertions below rely on the error
            // flags, which updateChannelErrors sets when a colour channel is null.
            if ((selectedTab == ColorMode.COLOR || selectedTab == ColorMode.COLOR_RGBW) &&
                _channelErrors.value.any()
            ) {
                return
            }
            val values = _lightValues.value
            val properties = when (selectedTab) {
                ColorMode.COLOR -> AirLightProperties(
                    channels = Channels(
                        red = values.red!!,
                        green = values.green!!,
                        blue = values.blue!!
                    )
                )

                ColorMode.COLOR_RGBW -> AirLightProperties(
                    channels = Channels(
                        red = values.red!!,
                        green = values.green!!,
                        blue = values.blue!!,
                        white = values.white,
                    )
                )

                ColorMode.TEMPERATURE -> AirLightProperties(
                    temperature = values.temperature,
                    channels = null,
                )

                else -> return
            }

            // The default edit mode updates the light itself, while a scene edit mode sends the
            // same level, temperature and channels as a SceneGear for this light in that scene.
            // Only failures are reported, by logging and an Idle event; success sends nothing from
            // here.
            coroutineScope.launch {
                val result = when (val mode = editMode) {
                    is LightEditMode.DefaultEditMode -> lightService.updateLight(initialLightProperties.id, properties)
                    is LightEditMode.SceneEditMode -> lightService.applyScene(
                        mode.sceneId,
                        SceneGear(
                            gearId = initialLightProperties.id,
                            level = properties.level,
                            temperature = properties.temperature,
                            channels = properties.channels
                        )
                    )
                }

                if (result is Failure) {
                    val error = result.error.throwable
                    val tag = this::class.java.simpleName
                    if (error != null) {
                        Timber.tag(tag).e(error, "Error setting color")
                    } else {
                        Timber.tag(tag).e("Error setting color")
                    }
                    _events.send(Idle)
                }
            }
        }
    }

    // The branch is chosen by the current tab, not by the dialog's mode. The pending value is
    // copied to a local before launching, so clearing the field straight afterwards does not
    // affect the request. The saved lists are not changed here; they change when
    // setLightProperties brings new named items.
    fun onSaveItemDialogConfirmed(name: String) {
        resetDialogState()

        when (selectedTab) {
            ColorMode.COLOR, ColorMode.COLOR_RGBW -> {
                val pendingColor = pendingRgbw
                if (pendingColor != null) {
                    coroutineScope.launch {
                        val result = colorRepository.updateNamedColor(
                            NamedColor(
                                name = name,
                                red = pendingColor.red,
                                blue = pendingColor.blue,
                                green = pendingColor.green,
                                white = pendingColor.white
                            )
                        )
                        if (result is Failure) {
                            Timber.tag(this::class.java.simpleName).e("Failed to save color")
                            _events.send(Idle)
                        }
                    }
                    pendingRgbw = null
                }
            }

            ColorMode.TEMPERATURE -> {
                val pendingTemp = pendingTemperature
                if (pendingTemp != null) {
                    coroutineScope.launch {
                        val result = colorRepository.addNamedTemperature(
                            NamedTemperature(
                                name = name,
                                temperature = pendingTemp
                            )
                        )
                        if (result is Failure) {
                            Timber.tag(this::class.java.simpleName).e("Failed to save temperature")
                            _events.send(Idle)
                        }
                    }
                    pendingTemperature = null
                }
            }

            else -> Unit
        }
    }

    // Unknown ids and saved entries without a temperature are ignored. The fraction can fall
    // outside 0..1 when the saved value lies beyond the current light's range.
    fun onSavedTemperatureSelected(savedItem: ColorItem) {
        val selected = savedTemperatureData.firstOrNull { it.id == savedItem.id }
        val temperature = selected?.temperature ?: return
        _temperatureFraction.value = kelvinToFraction(temperature)
        _lightValues.value = lightValues.value.copy(
            temperature = temperature
        )
        applyValuesToDevice()
    }

    // Inverse of fractionToTemperature: with bounds 2000..6500, 4250 gives 0.5. Equal bounds give
    // 0 instead of a division by zero.
    private fun kelvinToFraction(temperature: Int): Float {
        if (maxTemperature == minTemperature) return 0f
        return (temperature - minTemperature).toFloat() /
                (maxTemperature - minTemperature).toFloat()
    }

    // Clears both pending values, whichever tab the dialog was opened for.
    fun onSaveItemDialogDismissed() {
        pendingTemperature = null
        pendingRgbw = null
        resetDialogState()
    }

    // Builds a fresh LightValues instead of copying, so fields not passed, such as temperature,
    // take the constructor's defaults. The error flags are updated before applyValuesToDevice so
    // the write is gated on the new values, not stale flags.
    fun onSavedColorSelected(item: ColorItem) {
        val selected = savedColorData.firstOrNull { it.id == item.id }

        if (selected != null) {
            val updated = LightValues(
                true,
                red = selected.red,
                green = selected.green,
                blue = selected.blue,
                white = selected.white
            )
            _lightValues.value = updated
            updateChannelErrors(updated)
            updateHueSaturationFromValues(updated)
            syncHexFromValues(updated)
            applyValuesToDevice()
        }
    }

    // Disables the item's delete button before the request and re-enables it on failure. On
    // success the item stays disabled until setLightProperties replaces the list.
    fun onDeleteSavedTemperature(savedItem: ColorItem) {
        setTemperatureDeletable(savedId = savedItem.id, isDeleteEnabled = false)
        coroutineScope.launch {
            val result = colorRepository.deleteNamedTemperature(savedItem.id)
            if (result is Failure) {
                Timber.tag(this::class.java.simpleName).e("Failed to delete named temperature id: ${savedItem.id}")
                setTemperatureDeletable(savedId = savedItem.id, isDeleteEnabled = true)
                _events.send(Idle)
            }
        }
    }

    // Linear interpolation rounded to the nearest integer. The fraction is used as given, so
    // values outside 0..1 extrapolate past the ends. fractionToColor also uses it per colour
    // channel.
    private fun interpolate(
        minTemperature: Int,
        maxTemperature: Int,
        fraction: Float,
    ): Int {
        return minTemperature + ((maxTemperature - minTemperature) * fraction).roundToInt()
    }

    // These commit callbacks for the colour, saturation and hex inputs send the state that their
    // change handlers only stored.
    fun onColorCommitted() {
        applyValuesToDevice()
    }

    fun onSaturationCommitted() {
        applyValuesToDevice()
    }

    fun onHexCommitted() {
        applyValuesToDevice()
    }

    // Stores the value even when it is too large so the field shows it, then stops if any channel
    // flag is set, not just red; hex, hue and the write are skipped until all channels are valid.
    // Only values above MAX_LIGHT_LEVEL are flagged.
    fun setRedValue(value: Int, shouldApply: Boolean = false) {
        val updated = _lightValues.value.copy(red = value)
        _lightValues.value = updated
        _channelErrors.value = _channelErrors.value.copy(red = value > MAX_LIGHT_LEVEL)
        if (_channelErrors.value.any()) return
        syncHexFromValues(updated)
        applyValues(updated, shouldApply)
    }

    // Same steps as setRedValue, for green.
    fun setGreenValue(value: Int, shouldApply: Boolean = false) {
        val updated = _lightValues.value.copy(green = value)
        _lightValues.value = updated
        _channelErrors.value = _channelErrors.value.copy(green = value > MAX_LIGHT_LEVEL)
        if (_channelErrors.value.any()) return
        syncHexFromValues(updated)
        applyValues(updated, shouldApply)
    }

    // Same steps as setRedValue, for blue.
    fun setBlueValue(value: Int, shouldApply: Boolean = false) {
        val updated = _lightValues.value.copy(blue = value)
        _lightValues.value = updated
        _channelErrors.value = _channelErrors.value.copy(blue = value > MAX_LIGHT_LEVEL)
        if (_channelErrors.value.any()) return
        syncHexFromValues(updated)
        applyValues(updated, shouldApply)
    }

    // White does not feed the hex text or hue, so only the flag and the optional write apply.
    fun setWhiteValue(value: Int, shouldApply: Boolean = false) {
        _lightValues.value = _lightValues.value.copy(white = value)
        _channelErrors.value = _channelErrors.value.copy(white = value > MAX_LIGHT_LEVEL)
        if (_channelErrors.value.any()) return
        if (shouldApply) applyValuesToDevice()
    }

    // A missing colour channel counts as an error, but a missing white does not, so RGB-only
    // values pass.
    private fun updateChannelErrors(values: LightValues) {
        val red = values.red
        val green = values.green
        val blue = values.blue
        val white = values.white
        _channelErrors.value = _channelErrors.value.copy(
            red = red == null || red > MAX_LIGHT_LEVEL,
            green = green == null || green > MAX_LIGHT_LEVEL,
            blue = blue == null || blue > MAX_LIGHT_LEVEL,
            white = white != null && white > MAX_LIGHT_LEVEL
        )
    }

    // Leaves the hex text and its error unchanged when a channel is missing; otherwise it writes
    // the new hex text and clears the error.
    private fun syncHexFromValues(values: LightValues) {
        val r = values.red
        val g = values.green
        val b = values.blue

        if (
            r != null &&
            g != null &&
            b != null
        ) {
            _hexError.value = false
            _hexColor.value = rgbToHex(RGB(red = r, green = g, blue = b))
        }
    }

    // Runs only when isReadOnly is explicitly false. The delete button is disabled inside the
    // coroutine before the request, and on failure an Idle event is sent and the button is
    // re-enabled.
    fun onDeleteSavedColor(savedItem: ColorItem) {
        if (connectionState.isReadOnly == false) {
            coroutineScope.launch {
                setColorDeletable(savedItemId = savedItem.id, isDeleteEnabled = false)
                val result = colorRepository.deleteNamedColor(savedItem.id)
                if (result is Success) {
                    Timber.tag(this::class.java.simpleName)
                        .v("Deleted color with id ${savedItem.id}")
                } else if (result is Failure) {
                    val message = "Failed to delete a color with id ${savedItem.id}"
                    val error = result.error.throwable
                    val tag = this::class.java.simpleName
                    if (error != null) {
                        Timber.tag(tag).e(error, message)
                    } else {
                        Timber.tag(tag).e(message)
                    }
                    _events.send(Idle)
                    setColorDeletable(savedItemId = savedItem.id, isDeleteEnabled = true)
                }
            }
        }
    }

    // Updates both lists because presetColors holds every named colour and savedColors a subset,
    // so the same id can appear in each.
    private fun setColorDeletable(savedItemId: String, isDeleteEnabled: Boolean) {
        _savedColors.value = _savedColors.value.map { item ->
            if (item.id == savedItemId) {
                item.copy(isDeleteEnabled = isDeleteEnabled)
            } else {
                item
            }
        }
        _presetColors.value = _presetColors.value.map { item ->
            if (item.id == savedItemId) {
                item.copy(isDeleteEnabled = isDeleteEnabled)
            } else {
                item
            }
        }
    }

    private fun setTemperatureDeletable(savedId: String, isDeleteEnabled: Boolean) {
        _savedTemperatures.value = _savedTemperatures.value.map { item ->
            if (item.id == savedId) {
                item.copy(isDeleteEnabled = isDeleteEnabled)
            } else {
                item
            }
        }
    }

    // The swatch colour is blended between the slider's end colours at the item's fraction. A
    // missing temperature maps to fraction 0, and a missing id or name maps to an empty string.
    private fun NamedTemperature.toTemperatureItem(): ColorItem {
        val fraction = temperatureToFraction(temperature ?: minTemperature)
        val color = fractionToColor(fraction)
        return ColorItem(
            id = id.orEmpty(),
            color = color,
            name = name.orEmpty(),
            isDeleteEnabled = true,
        )
    }

    // Same computation as kelvinToFraction, including 0 for equal bounds.
    private fun temperatureToFraction(temperature: Int): Float {
        if (maxTemperature == minTemperature) return 0f
        return (temperature - minTemperature).toFloat() /
                (maxTemperature - minTemperature).toFloat()
    }

    // Blends each channel of the two endpoint colours linearly; a channel going from 200 to 100
    // gives 150 at fraction 0.5.
    private fun fractionToColor(fraction: Float): Int {
        val minRgb = toRgb(minTemperatureColor)
        val maxRgb = toRgb(maxTemperatureColor)

        val red = interpolate(minRgb.red, maxRgb.red, fraction)
        val green = interpolate(minRgb.green, maxRgb.green, fraction)
        val blue = interpolate(minRgb.blue, maxRgb.blue, fraction)

        return toColorInt(RGB(red, green, blue))
    }

    // Missing channels default to DEFAULT_MAX_VALUE. Brightness is forced to 1 so the swatch shows
    // hue and saturation only, which means RGB(50,0,0) and RGB(254,0,0) give the same swatch.
    private fun NamedColor.toColorItem(isDeleteEnabled: Boolean = true): ColorItem {
        val rgb = RGB(red = red ?: DEFAULT_MAX_VALUE, green = green ?: DEFAULT_MAX_VALUE, blue = blue ?: DEFAULT_MAX_VALUE)
        val hsb = rgbToHsb(rgb)
        val fullHsb = HsbValue(
            hue = hsb.hue,
            saturation = hsb.saturation,
            brightness = 1f
        )

        val saturatedColor = hsbToRgb(fullHsb)

        return ColorItem(
            id = id.orEmpty(),
            color = toColorInt(saturatedColor),
            name = name.orEmpty(),
            isDeleteEnabled = isDeleteEnabled
        )
    }

    // The array order hue, saturation, brightness matches Color.HSVToColor, which the default
    // converter calls.
    private fun hsbToRgbInt(hsb: HsbValue): Int {
        return hsbToColorConverter(floatArrayOf(hsb.hue, hsb.saturation, hsb.brightness))
    }

    // For example, a current hue of 360 with RGB(254,0,0) keeps 360 instead of jumping to 0, and a
    // current hue of 120 with RGB(100,100,100) keeps 120.
    private fun rgbToHsbKeepHue(rgb: RGB): HsbValue {
        val calculated = rgbToHsb(RGB(rgb.red, rgb.green, rgb.blue))
        val currentHue = _hue.value

        // Greys and red at 360° keep the hue that is currently selected
        val hue = if ((calculated.hue != 0f || currentHue != 360f) && calculated.saturation != 0f) {
            calculated.hue
        } else {
            currentHue
        }

        return HsbValue(
            hue = hue,
            saturation = calculated.saturation,
            brightness = calculated.brightness
        )
    }

    // Two lowercase hex digits per channel, so RGB(254,16,0) gives "fe1000".
    private fun rgbToHex(rgb: RGB): String {
        return "%02x%02x%02x".format(
            rgb.red,
            rgb.green,
            rgb.blue,
        )
    }

    // Halves round up: 6500 gives 7000 and 6499 gives 6000.
    private fun roundToThousands(value: Int): Int {
        return ((value / 1000.0).roundToInt() * 1000)
    }

    // Results are multiples of 1000 within 1000..12000, matching the keys of temperatureColors.
    // For example, 500 rounds up to 1000 and 15000 is clamped to 12000.
    private fun clampedKelvinRange(minKelvin: Int, maxKelvin: Int): Pair<Int, Int> {
        val min = roundToThousands(minKelvin).coerceIn(1000, 12000)
        val max = roundToThousands(maxKelvin).coerceIn(1000, 12000)
        return min to max
    }

    // Swaps reversed bounds, so 6500 and 2700 give 2700 to 6500.
    private fun sortedRange(first: Int, second: Int): Pair<Int, Int> =
        if (first <= second) first to second else second to first

    companion object {
        /**
         * Highest channel level accepted. Values above it raise channel or hex errors, and the HSV
         * path caps channels at it.
         */
        const val MAX_LIGHT_LEVEL = 254
        const val DEFAULT_MAX_VALUE = MAX_LIGHT_LEVEL
        const val WHITE = -0x010102
        const val RED = -0x020000
        const val DEFAULT_MIN_TEMPERATURE = 1000
        const val DEFAULT_MAX_TEMPERATURE = 12000
    }
}
