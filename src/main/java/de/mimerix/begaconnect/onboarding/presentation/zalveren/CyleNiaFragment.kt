/*
 * Lists the systems from the arguments that the connector can join, and reacts to its view model's
 * events. A tap hands the system to CyleNiaViewModel, which its factory builds from args.system,
 * and the close button asks it to dismiss. The view model answers through eventFlow. It can send
 * the user back, show an error snackbar, or navigate on after a fragment result has been posted.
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
import androidx.recyclerview.widget.RecyclerView
import app.ui.showFragmentSnackbar
import de.mimerix.begaconnect.R
import event.UiEvent
import zalveren.connect.CyleNiaFragmentArgs
import zalveren.connect.CyleNiaViewModel
import zalveren.connect.CyleNiaViewModelFactory

/** The user's systems the connector can join; the one tapped is joined and opens. */
class CyleNiaFragment : Fragment() {
    private val args by navArgs<CyleNiaFragmentArgs>()
    private val viewModel by viewModels<CyleNiaViewModel> { CyleNiaViewModelFactory(args.system) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_join_system, container, false).apply {
            findViewById<RecyclerView>(R.id.joinSystemList).adapter =
                JoinableSystemAdapter(viewModel::onSystemClicked).apply { submitList(args.joinableSystems.toList()) }
            findViewById<View>(R.id.joinSystemClose).setOnClickListener { viewModel.dismissEvent() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenStarted suspends collection while the view is below STARTED, so navigation
        // never runs on a stopped view. The scope belongs to the view, so each new view starts its
        // own collector.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is UiEvent.NavigateBack -> findNavController().navigateUp()
                    is UiEvent.ShowError -> showFragmentSnackbar(R.string.couldNotCyleNia)
                    is UiEvent.Navigate -> {
                        // Posts true under RenameSystemFragment.REQUEST_KEY before leaving; that
                        // key serves as both the request key and the bundle key.
                        setFragmentResult(RenameSystemFragment.REQUEST_KEY, bundleOf(RenameSystemFragment.REQUEST_KEY to true))
                        findNavController().navigate(event.destination)
                    }
                    else -> Unit
                }
            }
        }
    }
}
