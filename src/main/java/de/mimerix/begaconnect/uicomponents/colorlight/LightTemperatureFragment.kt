/*
 * Shows a colour-temperature slider and a list of saved temperatures, and passes user input to a
 * LightColorViewModel shared through the colour navigation graph's back stack entry. Dragging the
 * slider sends fractions to the view model, releasing it commits them, and the icon saves the
 * current temperature. The adapter sends taps and deletes back to the view model. Once the view
 * exists, coroutines collect the view model's flows to update the value text, slider position,
 * saved list and snackbar, so binding is only valid between onCreateView and onDestroyView.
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import de.mimerix.begaconnect.R.id as ColorViewIds
import app.colorlight.Idle
import app.colorlight.LightColorViewModel
import app.colorlight.Loading
import colorlight.SavedColorAdapter
import app.ui.showFragmentSnackbar
import ui.colorlight.ColorPickerBinding
import kotlinx.coroutines.launch

class LightTemperatureFragment : Fragment() {

    private var _binding: ColorPickerBinding? = null
    /**
     * Throws if read outside the view's lifetime, for example after onDestroyView has cleared
     * _binding.
     */
    private val binding get() = _binding!!

    // The view model lives in the back stack entry of the colour navigation graph.
    private val navEntry by lazy { findNavController().getBackStackEntry(ColorViewIds.colorNavGraph) }
    /**
     * Owner and factory both come from navEntry, so fragments that resolve it this way share one
     * instance; the lazy lookup needs the fragment attached to a NavController.
     */
    private val viewModel: LightColorViewModel by viewModels(
        ownerProducer = { navEntry },
        factoryProducer = { navEntry.defaultViewModelProviderFactory }
    )
    /**
     * Nullable, so collectors calling adapter?. do nothing when it is unset.
     */
    private var adapter: SavedColorAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ColorPickerBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment holding destroyed views while it stays on the
        // back stack.
        _binding = null
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the release commits; intermediate drag values just update the fraction.
        binding.colorSlider.setOnPercentChangeListener(onPercentChangeListener = object : ColorSeekBar.OnPercentChangeListener {
            override fun onPercentSelected(value: Float) {
                viewModel.onColorCommitted()
            }

            override fun onPercentChanging(value: Float) {
                viewModel.onTemperatureFractionChanged(value)
            }
        })
        binding.iconView.setOnClickListener { viewModel.onSaveTemperatureClicked() }

        adapter = SavedColorAdapter(
            onClick = viewModel::onSavedTemperatureSelected,
            onDelete = viewModel::onDeleteSavedTemperature,
        )
        binding.paletteList.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        binding.paletteList.adapter = adapter

        // The seek bar's colours come from the view model.
        binding.colorSlider.setColorSeeds(viewModel.rangeColors)

        // Both follow the same flag: when editable, label and icon both show, otherwise both are
        // hidden.
        binding.labelText.isVisible = viewModel.isInitiallyEditable
        binding.iconView.isGone = !viewModel.isInitiallyEditable

        // The collectors read binding, so they run in the view's lifecycle scope and are cancelled
        // when the view is destroyed; launchWhenCreated suspends them below CREATED.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            launch {
                viewModel.events.collect { state ->
                    when (state) {
                        Idle -> this@LightTemperatureFragment.showFragmentSnackbar(null)
                        // Loading forces a full rebind of the saved list rather than a diffed
                        // update.
                        Loading -> adapter?.notifyDataSetChanged()
                        else -> {}
                    }
                }
            }
            launch { viewModel.lightValues.collect { binding.valueText.setText(it.temperature.toString()) } }
            launch {
                // Each fraction is applied through post, so setInterval runs on a later turn of
                // the slider's message queue rather than inside the collector.
                viewModel.temperatureFraction.collect { fraction ->
                    binding.colorSlider.let { slider -> slider.post { slider.setInterval(fraction) } }
                }
            }
            launch { viewModel.savedTemperatures.collect { adapter?.submitList(it) } }
        }
    }
}
