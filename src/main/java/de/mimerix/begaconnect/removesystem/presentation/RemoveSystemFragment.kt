/*
 * Runs the remove-system screen as the view half of an MVP pair. The presenter is built from
 * navigation arguments, button clicks are passed to it, and it calls back into the show and hide
 * methods here. The remove button leads to a tagged confirm dialog whose positive action calls
 * onRemoveSystemConfirmed. A removal is reported through an activity-scoped signal, and finishing
 * opens the start activity and ends this one.
 */
package de.mimerix.begaconnect.removesystem.presentation

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import databinding.FragmentRemoveSystemBinding
import mvp.BaseFragment
import navigation.ActivityNavigator
import app.ui.removesystem.RemoveSystemFragmentArgs
import app.ui.removesystem.RemoveSystemPresenter
import app.ui.removesystem.RemoveSystemView
import app.ui.removesystem.ViewSignal
import de.mimerix.begaconnect.R.color as Colors
import de.mimerix.begaconnect.R.drawable as Drawables
import de.mimerix.begaconnect.R.string as Strings
import app.ui.MessageDialogFragment
import app.ui.showFragmentSnackbar

class RemoveSystemFragment : BaseFragment<RemoveSystemPresenter, RemoveSystemView>(), RemoveSystemView {

    /**
     * activityViewModels shares this instance with other fragments of the same activity, so they
     * can observe emitSignal.
     */
    private val viewModel: ViewSignal by activityViewModels()

    private val args: RemoveSystemFragmentArgs by navArgs()

    private var _binding: FragmentRemoveSystemBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding: FragmentRemoveSystemBinding
        get() = _binding!!

    /**
     * All four values come from navigation arguments, so this screen must be reached by an action
     * that supplies them.
     */
    override fun createPresenter() = RemoveSystemPresenter(
        args.systemId,
        args.connected,
        args.isZalveRen,
        args.isClassicConnectorCloud
    )

    override fun showError(stringRes: Int?) {
        showFragmentSnackbar(stringRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored confirm dialog needs its positive action attached again
        (parentFragmentManager.findFragmentByTag(TAG_DIALOG_REMOVE_SYSTEM) as? MessageDialogFragment)?.apply {
            // The lookup uses parentFragmentManager, the same manager showConfirmDialog shows
            // into, so the tag is found there.
            setPositiveAction {
                presenter.onRemoveSystemConfirmed()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentRemoveSystemBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding a destroyed view hierarchy while it
        // stays on the back stack.
        _binding = null
    }

    /**
     * This and showRemoveHint write the same three views, so the one called last decides what is
     * shown.
     */
    override fun showZalveRenWarning() {
        binding.apply {
            titleText.setText(Strings.air_connector_warning_title)
            iconImage.setImageResource(Drawables.air_connector_warning)
            messageText.setText(Strings.air_connector_warning_message)
        }
    }

    override fun showRemoveHint() {
        binding.apply {
            titleText.setText(Strings.remove_hint_title)
            iconImage.setImageResource(Drawables.remove_hint)
            messageText.setText(Strings.remove_hint_message)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            closeButton.setOnClickListener(::onCloseClicked)
            removeButton.setOnClickListener(::onRemoveClicked)
        }
    }

    override fun showProgress() {
        with(binding.removeButton) {
            backgroundTintList = ColorStateList.valueOf(requireContext().getColor(Colors.button_disabled))

            showProgress {
                // Taking the spinner colour from the text colour makes it match the button label.
                progressColor = currentTextColor
            }
            // Disabling the button blocks repeated remove taps while progress is shown.
            isEnabled = false
        }
    }

    override fun hideProgress() {
        with(binding.removeButton) {
            backgroundTintList = ColorStateList.valueOf(requireContext().getColor(Colors.button_enabled))
            // Puts the label back from its string resource in place of the spinner.
            hideProgress(Strings.remove_button)
            isEnabled = true
        }
    }

    override fun showConfirmDialog() {
        MessageDialogFragment().apply {
            setTitleRes(Strings.remove_dialog_title)
            setMessageRes(Strings.remove_dialog_message)
            setPositiveRes(Strings.remove_dialog_confirm)
            setPositiveAction {
                presenter.onRemoveSystemConfirmed()
            }
            setNegativeRes(Strings.remove_dialog_cancel)

            // The tag lets onCreate find this dialog again after recreation and attach its
            // positive action.
            show(this@RemoveSystemFragment.parentFragmentManager, TAG_DIALOG_REMOVE_SYSTEM)
        }
    }

    override fun showSystemRemoved() {
        viewModel.emitSignal()
    }

    override fun showRemoveFinished() {
        startActivity(
            ActivityNavigator.createIntent(requireContext(), "de.mimerix.begaconnect.StartActivity"),
        )

        // Finishing after the start call keeps back navigation from returning to this screen.
        requireActivity().finish()
    }

    override fun close() {
        findNavController().navigateUp()
    }

    private fun onRemoveClicked(view: View) {
        presenter.showRemoveConfirmation()
    }

    private fun onCloseClicked(view: View) {
        close()
    }

    companion object {
        /**
         * Shared by showConfirmDialog and onCreate; both must use the same value.
         */
        private const val TAG_DIALOG_REMOVE_SYSTEM = "TAG_DIALOG_REMOVE_SYSTEM"
    }
}
