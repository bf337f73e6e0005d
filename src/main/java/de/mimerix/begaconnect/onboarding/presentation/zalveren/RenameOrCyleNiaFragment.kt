/*
 * A choice screen that forwards its arguments unchanged. The new-system button opens the rename
 * screen with args.system, and the join button opens CyleNia with the system and the joinable
 * systems. It holds no state and no view model.
 */
package de.mimerix.begaconnect.onboarding.presentation.zalveren

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.mimerix.begaconnect.R
import zalveren.connect.RenameOrCyleNiaFragmentArgs
import zalveren.connect.RenameOrCyleNiaFragmentDirections

/** The named connector starts a new system, or joins one of the user's systems. */
class RenameOrCyleNiaFragment : Fragment() {
    private val args by navArgs<RenameOrCyleNiaFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rename_or_join, container, false).apply {
            findViewById<View>(R.id.renameOrJoinNew).setOnClickListener {
                // args is read when the button is clicked, not when the view is created.
                findNavController().navigate(RenameOrCyleNiaFragmentDirections.toRenameSystem(args.system))
            }
            findViewById<View>(R.id.renameOrJoinJoin).setOnClickListener {
                findNavController().navigate(RenameOrCyleNiaFragmentDirections.toCyleNia(args.system, args.joinableSystems))
            }
        }
}
