/*
 * Shows the first connector of a system passed in the navigation arguments: its signal strength as
 * text and as an icon level, and its gears count. The view binding exists only between
 * onCreateView and onDestroyView, and bindConnector runs in onViewCreated, inside that window. The
 * action button opens the rename screen for this connector, and the icon navigates back.
 */
package de.mimerix.begaconnect.onboarding.presentation.zalveren

import zalveren.connect.RenameSystemFragmentArgs as ZalveRenStateFragmentArgs
import zalveren.connect.ConnectorFragmentDirections as RenameConnectorDirections
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.ItemTransactionBinding
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRen
import de.mimerix.begaconnect.R

class ZalveRenStateFragment : Fragment() {
    private var _binding: ItemTransactionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding: ItemTransactionBinding
        get() = _binding!!
    private val args: ZalveRenStateFragmentArgs by navArgs()
    /**
     * Recomputed on each read; first() throws if the system has no connectors.
     */
    private val connector: ZalveRen
        get() = args.system.connectors.first()

    private fun bindConnector(connector: ZalveRen) {
        val signal = connector.signalStrength
        showSignalLevel(signal)
        // Signal strength in dBm mapped to an icon level; 0 means unknown.
        showSignalIcon(
            when {
                signal == null -> 0
                // The ranges cover every integer: for example -120 gives 1, -105 gives 2, -90
                // gives 3 and -80 falls to the else branch as 4.
                signal <= -112 -> 1
                signal in -111..-103 -> 2
                signal in -102..-85 -> 3
                else -> 4
            },
        )
        showCount(connector.gearsCount)
    }

    private fun showCount(count: Int?) {
        // A null count shows "--" in place of the number, keeping the same label prefix.
        val text = if (count == null) {
            "${getString(R.string.gears_count)}: --".format()
        } else {
            "${getString(R.string.gears_count)}: %d".format(count)
        }
        binding.subtitleText.text = text
    }

    private fun openEditor() {
        val connector = connector
        // A connector without a name opens the editor with an empty current name.
        findNavController().navigate(
            RenameConnectorDirections.toRenameConnectorFragment(
                currentName = connector.name.orEmpty(),
                connectorId = connector.id,
            ),
        )
    }

    private fun showSignalIcon(level: Int) {
        // Level 4 and any value outside 0..3 use the strongest icon.
        val iconRes = when (level) {
            0 -> R.drawable.signal_level_0
            1 -> R.drawable.signal_level_1
            2 -> R.drawable.signal_level_2
            3 -> R.drawable.signal_level_3
            else -> R.drawable.signal_level_4
        }
        binding.badge.setImageResource(iconRes)
    }

    private fun showSignalLevel(level: Int?) {
        val text = if (level == null) {
            "${getString(R.string.signal_strength)}: --".format()
        } else {
            "${getString(R.string.signal_strength)}: %d dBm".format(level)
        }
        binding.dateText.text = text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ItemTransactionBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding.apply {
            actionButton.setOnClickListener { openEditor() }
            icon.setOnClickListener { findNavController().navigateUp() }
        }
        bindConnector(connector)
    }
}
