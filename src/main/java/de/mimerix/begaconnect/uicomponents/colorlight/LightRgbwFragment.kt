/*
 * Edits a four-channel red, green, blue and white light color with sliders and numeric text
 * fields, and shows a list of saved colors. Slider and field input goes into setters on a
 * LightColorViewModel that all destinations in colorNavGraph share. The view model's lightValues,
 * channelErrors, events and presetColors flows update the views through coroutines tied to the
 * view lifecycle. The binding exists only from onCreateView until onDestroyView, and every view
 * access goes through requireBinding.
 */
package de.mimerix.begaconnect.uicomponents.colorlight

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import app.colorlight.Idle
import app.colorlight.LightColorViewModel
import app.colorlight.Loading
import de.mimerix.begaconnect.R
import colorlight.SavedColorAdapter
import colorlight.setIntValueListener
import app.colorlight.seekBarListener
import ui.colorlight.RgbEditorBinding
import app.ui.showFragmentSnackbar
import extensions.hideKeyboard
import extensions.updateText

class LightRgbwFragment : Fragment() {

    /**
     * Holds the views while they exist. requireBinding throws if it is called before onCreateView
     * or after onDestroyView.
     */
    private var binding: RgbEditorBinding? = null
    private var adapter: SavedColorAdapter? = null
    /**
     * navGraphViewModels returns one instance for the whole colorNavGraph back stack entry, so
     * channel values and saved colors are kept when moving between fragments of that graph.
     */
    private val viewModel: LightColorViewModel by navGraphViewModels(R.id.colorNavGraph)

    private fun requireBinding() = binding!!

    /**
     * The unused View parameter lets the method be passed as a View.OnClickListener by function
     * reference.
     */
    private fun onAddSavedColorClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onSaveColorClicked()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = RgbEditorBinding.inflate(inflater)

        // A max of 0xfe gives each slider a range of 0 to 254.
        requireBinding().redSlider.max = 0xfe
        requireBinding().greenSlider.max = 0xfe
        requireBinding().blueSlider.max = 0xfe
        requireBinding().whiteSlider.max = 0xfe

        // launchWhenStarted pauses collection while the view is below STARTED. A null channel
        // still moves its slider to 0 and passes null to its text field.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.lightValues.collect { values ->
                requireBinding().redValue.updateText(values.red?.toString())
                requireBinding().greenValue.updateText(values.green?.toString())
                requireBinding().blueValue.updateText(values.blue?.toString())
                requireBinding().lightColorWhiteValue.updateText(values.white?.toString())
                requireBinding().redSlider.progress = values.red ?: 0
                requireBinding().greenSlider.progress = values.green ?: 0
                requireBinding().blueSlider.progress = values.blue ?: 0
                requireBinding().whiteSlider.progress = values.white ?: 0
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.channelErrors.collect { errors ->
                // A zero-width space marks the field as invalid without showing an error text
                requireBinding().lightRgbwValueR.error = if (errors.red) "\u200B" else null
                requireBinding().lightRgbwValueG.error = if (errors.green) "\u200B" else null
                requireBinding().lightRgbwValueB.error = if (errors.blue) "\u200B" else null
                requireBinding().lightRgbwValueW.error = if (errors.white) "\u200B" else null
                // The add button's enabled state is computed with the white channel counted as
                // supported.
                requireBinding().addSavedColor.isEnabled = errors.isEnabled(isWhiteSupported = true)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { state ->
                when (state) {
                    // Idle passes null to the snackbar helper. Loading redraws every saved-color
                    // row, which is the call the NotifyDataSetChanged suppression covers.
                    Idle -> this@LightRgbwFragment.showFragmentSnackbar(null)
                    Loading -> adapter?.notifyDataSetChanged()
                }
            }
        }
        // In each slider, the first lambda hides the keyboard before the value reaches the view
        // model. The second lambda calls onColorCommitted as a separate step.
        requireBinding().redSlider.setOnSeekBarChangeListener(
            seekBarListener(
                {
                    hideKeyboard()
                    viewModel.setRedValue(it)
                },
                { viewModel.onColorCommitted() }
            )
        )
        requireBinding().greenSlider.setOnSeekBarChangeListener(
            seekBarListener(
                {
                    hideKeyboard()
                    viewModel.setGreenValue(it)
                },
                { viewModel.onColorCommitted() }
            )
        )
        requireBinding().blueSlider.setOnSeekBarChangeListener(
            seekBarListener(
                {
                    hideKeyboard()
                    viewModel.setBlueValue(it)
                },
                { viewModel.onColorCommitted() }
            )
        )
        requireBinding().whiteSlider.setOnSeekBarChangeListener(
            seekBarListener(
                {
                    hideKeyboard()
                    viewModel.setWhiteValue(it)
                },
                { viewModel.onColorCommitted() }
            )
        )
        // Unlike the sliders, the text fields pass true as a second argument, so the view model
        // can tell typed values from slider values.
        requireBinding().lightRgbwValueR.setIntValueListener { viewModel.setRedValue(it, true) }
        requireBinding().lightRgbwValueG.setIntValueListener { viewModel.setGreenValue(it, true) }
        requireBinding().lightRgbwValueB.setIntValueListener { viewModel.setBlueValue(it, true) }
        requireBinding().lightRgbwValueW.setIntValueListener { viewModel.setWhiteValue(it, true) }
        requireBinding().addSavedColor.setOnClickListener(::onAddSavedColorClick)
        // The adapter forwards row clicks and deletions to the view model by item. The events and
        // presetColors collectors only reach it once the view is started, which is after this
        // assignment.
        adapter = SavedColorAdapter(
            onClick = { viewModel.onSavedColorSelected(it) },
            onDelete = { viewModel.onDeleteSavedColor(it) },
        )
        requireBinding().presetList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        requireBinding().presetList.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presetColors.collect { list ->
                adapter?.submitList(list)
            }
        }

        // Both visibilities are read once from isInitiallyEditable when the view is created and
        // are not updated later.
        requireBinding().savedColorsTitle.isVisible = viewModel.isInitiallyEditable
        requireBinding().addSavedColor.isGone = !viewModel.isInitiallyEditable

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view lifecycle reaches DESTROYED before this runs, so the collectors have already
        // been cancelled and no longer touch the cleared binding.
        binding = null
    }
}
