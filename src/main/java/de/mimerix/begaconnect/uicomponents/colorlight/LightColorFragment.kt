/*
 * Shows a color editor with two sliders, a hex field, three channel fields and a saved-color list,
 * all bound to a LightColorViewModel shared across colorNavGraph. Each input calls into the view
 * model, and its flows are collected back into the same widgets, so the UI both writes and mirrors
 * one state. Setup in onViewCreated relies on the binding made in onCreateView and released in
 * onDestroyView.
 */
package de.mimerix.begaconnect.uicomponents.colorlight

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import de.mimerix.begaconnect.R.id as ColorViewIds
import app.colorlight.Idle
import app.colorlight.LightColorViewModel
import app.colorlight.Loading
import colorlight.SavedColorAdapter
import colorlight.setIntValueListener
import ui.colorlight.ColorEditorBinding
import kotlinx.coroutines.launch
import app.ui.showFragmentSnackbar
import extensions.addDelayedTextListener
import extensions.hideKeyboard
import extensions.updateText

class LightColorFragment : Fragment() {

    private var binding: ColorEditorBinding? = null
    private val viewModel : LightColorViewModel by navGraphViewModels(ColorViewIds.colorNavGraph)
    private var adapter: SavedColorAdapter? = null

    /**
     * Non-null accessor that throws if used outside the span between onCreateView and
     * onDestroyView, when binding is null.
     */
    private val b get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ColorEditorBinding.inflate(inflater)

        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be released while the fragment itself
        // remains.
        binding = null
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSeekBars()
        setupTouchListeners()
        setupHexInput()
        setupValueInputs()

        // Read once, so later changes to the flag leave these controls as they are.
        b.savedColorsTitle.visibility = if (viewModel.isInitiallyEditable) View.VISIBLE else View.GONE
        b.addSavedColor.visibility = if (viewModel.isInitiallyEditable) View.VISIBLE else View.GONE
        b.addSavedColor.setOnClickListener { onAddColorClicked(it) }

        adapter = SavedColorAdapter(
            onClick = { viewModel.onSavedColorSelected(it) },
            onDelete = { viewModel.onDeleteSavedColor(it) },
        )
        with(b.swatchList) {
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL) )
            // The qualified name is needed because inside with, a bare adapter would resolve to
            // the RecyclerView's own adapter property.
            adapter = this@LightColorFragment.adapter
        }

        // Collectors run only while the view is at least started and are cancelled with the view
        // lifecycle, so b is valid inside them.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { viewModel.events.collect {
                when (it) {
                    Idle -> this@LightColorFragment.showFragmentSnackbar(null)
                    // Loading forces a full rebind of the saved-color rows rather than a diffed
                    // update.
                    Loading -> adapter?.notifyDataSetChanged()
                    else -> {}
                }
            }}
            // Only the third to fifth components are used; a null channel leaves its field as it
            // is, and a fractional value is cut by toInt, e.g. 127.9 shows as 127.
            launch { viewModel.lightValues.collect { (_, _, red, green, blue) ->
                red?.let { b.redValue.updateText(it.toInt().toString()) }
                green?.let { b.greenValue.updateText(it.toInt().toString()) }
                blue?.let { b.blueValue.updateText(it.toInt().toString()) } }
            }
            launch { viewModel.hexColor.collect { it?.let { b.hexValue.updateText(it) } } }
            // A zero-width error text marks the field as invalid without showing a message
            launch { viewModel.hexError.collect { b.brightnessLayout.error = if (it) "\u200B" else null } }
            launch { viewModel.channelErrors.collect {
                b.redValueInputLayout.error = if (it.red) "\u200B" else null
                b.greenValueInputLayout.error = if (it.green) "\u200B" else null
                b.blueValueInputLayout.error = if (it.blue) "\u200B" else null
                // The save button follows channel validity, checked with white support off.
                b.addSavedColor.isEnabled = it.isEnabled(isWhiteSupported = false)
            }}
            // Hue arrives in degrees and is scaled to 0..1, e.g. 180 becomes 0.5; post defers the
            // call to the slider's UI thread queue.
            launch { viewModel.hue.collect { pos -> b.hueSlider.post { b.hueSlider.setInterval(pos.toFloat() / 360f) } } }
            launch { viewModel.saturation.collect { sat -> b.valueSlider.post { b.valueSlider.setInterval(sat) } } }
            launch { viewModel.gradient.collect { b.valueSlider.setColorSeeds(it) } }
            launch { viewModel.savedColors.collect { adapter?.submitList(it) } }
        }
    }

    private fun setupSeekBars() {
        // Dragging updates the view model live, while release sends a separate commit; the value
        // slider commits through the temperature call.
        b.hueSlider.setOnPercentChangeListener(
            600,
            object : ColorSeekBar.OnPercentChangeListener {
                override fun onPercentChanging(percent: Float) { viewModel.onHueChanged(percent) }
                override fun onPercentSelected(percent: Float) { viewModel.onColorCommitted() }
            },
        )
        b.valueSlider.setOnPercentChangeListener(
            600,
            object : ColorSeekBar.OnPercentChangeListener {
                override fun onPercentChanging(percent: Float) { viewModel.onSaturationChanged(percent) }
                override fun onPercentSelected(percent: Float) { viewModel.onTemperatureCommitted() }
            },
        )
    }

    private fun setupHexInput() {
        val hexEdit = b.hexValue
        hexEdit.addDelayedTextListener(600) {
            // Only typing while the field has focus is forwarded, so text written by the hexColor
            // collector into an unfocused field is not sent back to the view model.
            if (hexEdit.hasFocus()) viewModel.onHexColorChanged(it.toString())
        }
    }

    private fun setupValueInputs() {
        b.redValueInputLayout.setIntValueListener { viewModel.setRedValue(it, true) }
        b.greenValueInputLayout.setIntValueListener { viewModel.setGreenValue(it, true) }
        b.blueValueInputLayout.setIntValueListener { viewModel.setBlueValue(it, true) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        b.hueSlider.setOnTouchListener { view, event -> onPreviewTouched(view, event) }
        b.valueSlider.setOnTouchListener { view, event -> onSeekBarTouched(view, event) }
    }

    private fun onPreviewTouched(view: View, event: MotionEvent): Boolean {
        hideKeyboard()
        // Returning false leaves the event unconsumed, so the slider still handles the drag after
        // the keyboard is hidden.
        return false
    }

    private fun onSeekBarTouched(view: View, event: MotionEvent): Boolean {
        hideKeyboard()
        return false
    }

    private fun onAddColorClicked(view: View) {
        viewModel.onSaveColorClicked()
    }

}
