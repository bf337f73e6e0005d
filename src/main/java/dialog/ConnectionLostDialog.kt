package dialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import e.c_2
import resources.DialogStrings

class ConnectionLostDialog : c_2() {

    /**
     * Held only in memory, so a dialog restored by the fragment manager has none until it is set
     * again.
     */
    private var onConfirm: (() -> Unit)? = null

    private fun onConfirmClicked(dialog: DialogInterface, i: Int) {

        // With no listener set, the click does nothing here.
        onConfirm?.invoke()
    }

    // Adds the dialog only if no fragment with the same tag is present yet
    override fun K4(manager: FragmentManager, tag: String?) {
        if (manager.findFragmentByTag(tag) == null) {
            manager.k().add(this, tag).j()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {

        return r6.b_2(requireContext())
            .G(DialogStrings.title)
            .y(DialogStrings.message)
            .D(DialogStrings.confirm) { dialog, i -> onConfirmClicked(dialog, i) }
            .v(false)
            .a().apply {
                // Taps outside the dialog don't dismiss it.
                setCanceledOnTouchOutside(false)
            }
    }

    fun setOnConfirmListener(listener: (() -> Unit)?) {
        onConfirm = listener
    }
}
