/*
 * Lets the user edit a system's name during onboarding, with state kept in a RenameSystemViewModel
 * built from the navigation argument's system. Debounced text input is sent to the view model. Its
 * state flow drives whether the field and save button are enabled and which name is shown. Its
 * event flow triggers navigating back, showing a snackbar, or finishing onboarding by posting a
 * fragment result and moving to the main graph.
 */
package de.mimerix.begaconnect.onboarding.presentation.zalveren

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import core.CharacteristicData
import app.start.StartupDirections as MainGraphDirections
import app.binding.EditFormBinding
import event.UiEvent
import kotlinx.coroutines.launch
import zalveren.connect.RenameSystemFragmentArgs
import zalveren.connect.RenameSystemViewModel
import zalveren.connect.RenameSystemViewModel.SystemName.HasName as NamedSystemName
import zalveren.connect.RenameSystemViewModel.SystemName.UnnamedSystemName
import zalveren.connect.RenameSystemViewModelFactory
import app.ui.showFragmentSnackbar
import app.util.afterTextChangedDebounce

class RenameSystemFragment : Fragment() {
	private val navArgs by navArgs<RenameSystemFragmentArgs>()

	private val viewModel by viewModels<RenameSystemViewModel> {
		RenameSystemViewModelFactory(navArgs.system)
	}

	/**
	 * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view references
	 * after its view is destroyed.
	 */
	private var binding: EditFormBinding? = null

	/**
	 * Throws when used before onCreateView or after onDestroyView, so it should only be used while
	 * the view exists.
	 */
	private val requireBinding: EditFormBinding
		get() = binding!!

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		super.onCreateView(inflater, container, savedInstanceState)
		binding = EditFormBinding.inflate(inflater)
		return requireBinding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		with(requireBinding) {
			imageView.setOnClickListener(::onPrimaryClick)
			actionButton.setOnClickListener(::onSecondaryClick)

			inputField.afterTextChangedDebounce { viewModel.onNameChanged(it.toString()) }

			// Both collectors are suspended while the view lifecycle is below STARTED, and they
			// are cancelled when the view is destroyed.
			viewLifecycleOwner.lifecycleScope.launchWhenStarted {
				launch {
					viewModel.state.collect { state ->
						with(requireBinding) {
							inputField.isEnabled = state.textFieldEnabled
							actionButton.isEnabled = state.saveButtonEnabled

							when (val name = state.systemName) {
								// An unnamed state always overwrites the field with the
								// placeholder name, even if the user has typed something.
								UnnamedSystemName -> inputField.setText(CharacteristicData.UNNAMED_SYSTEM_NAME)
								is NamedSystemName -> {
									// Equal text is skipped, so a state emission that echoes the
									// user's own typing does not reset the field and its cursor
									// mid-edit.
									if (name.name != inputField.text.toString()) {
										inputField.setText(name.name)
									}
								}
							}
						}
					}
				}

				launch {
					viewModel.events.collect { event ->
						when (event) {
							is UiEvent.NavigateBack -> findNavController().navigateUp()
							is UiEvent.ShowError -> showFragmentSnackbar(null)
							is UiEvent.Finished -> markOnboardedAndNavigate()
							else -> Unit
						}
					}
				}
			}
		}
	}

	private fun onPrimaryClick(view: View) {
		viewModel.dismiss()
	}

	private fun onSecondaryClick(view: View) {
		viewModel.saveName()
	}

	private fun markOnboardedAndNavigate() {
		// The result is posted before navigating, under REQUEST_KEY with true stored under the
		// same key, for a listener registered on that request key.
		setFragmentResult(
			REQUEST_KEY,
			bundleOf(
				REQUEST_KEY to true,
			),
		)

		findNavController().navigate(MainGraphDirections.toMain())
	}

	companion object {
		const val REQUEST_KEY = "SAVED_STATE_SYSTEM_ONBOARDED"
	}
}
