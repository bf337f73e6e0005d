/*
 * Shows a connection-lost alert as a DialogFragment with a single confirm button that calls the
 * listener set through setOnConfirmListener. show adds the fragment under a tag with a commit that
 * tolerates state loss, and onCreateDialog builds the Material alert from string resources.
 */
package dialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.mimerix.begaconnect.R.string as DialogStrings

class ConnectionLostDialog : DialogFragment() {

    /**
     * Held only in this instance; when it is null, pressing confirm just dismisses the dialog.
     */
    private var onConfirm: (() -> Unit)? = null

    private fun onConfirmClicked(dialog: DialogInterface, i: Int) {

        onConfirm?.invoke()
    }

    // Adds the dialog only if no fragment with the same tag is present yet
    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(DialogStrings.title)
            .setMessage(DialogStrings.message)
            .setPositiveButton(DialogStrings.confirm) { dialog, i -> onConfirmClicked(dialog, i) }
            .setCancelable(false)
            .create().apply {
                // Keeps taps outside the dialog from dismissing it.
                setCanceledOnTouchOutside(false)
            }
    }

    fun setOnConfirmListener(listener: (() -> Unit)?) {
        onConfirm = listener
    }
}
