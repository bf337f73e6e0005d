/*
 * Shows a delete confirmation dialog whose positive button runs a delete action supplied by the
 * caller, then reports the outcome through the view callbacks. newInstance stores the title,
 * message and action in the arguments bundle. The action is read back lazily and handed to the
 * presenter in createPresenter. A click on the positive button calls presenter.deleteElement, and
 * the presenter answers with onDeleteCompleted or dismissDialog. Only onDeleteCompleted also calls
 * the listener registered through setOnDeletedListener.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.mimerix.begaconnect.R
import app.connector.GatewayApi
import net.grandcentrix.either.Either
import net.grandcentrix.either.calladapter.CallError
import mvp.BaseDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.core.os.bundleOf

/**
 * Confirm deletion dialog
 */
class DeleteDialogFragment :
    BaseDialogFragment<DeleteDialogPresenter, DeleteDialogView>(),
    DeleteDialogView {

    companion object {
        private const val EXTRA_DELETE_ACTION = "EXTRA_DELETE_ACTION"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"

        /**
         * Creates a new instance of [DeleteDialogFragment].
         *
         * @param title Title text resource.
         * @param message Message text resource.
         * @param deleteAction Api action to be called when deleting.
         */
        fun newInstance(
            title: Int,
            message: Int,
            deleteAction: suspend GatewayApi.() -> Either<CallError, *>
        ): DeleteDialogFragment {
            return DeleteDialogFragment().apply {
                arguments = bundleOf(
                    EXTRA_DELETE_ACTION to deleteAction,
                    EXTRA_TITLE to title,
                    EXTRA_MESSAGE to message
                )
            }
        }
    }

    /**
     * Action to delete an element from the backend.
     */
    private val deleteAction: suspend GatewayApi.() -> Either<CallError, *> by lazy {
        // Evaluated on first access, which happens when createPresenter builds the presenter, so
        // the arguments bundle set up by newInstance must already be in place.
        arguments?.get(EXTRA_DELETE_ACTION)
                as suspend GatewayApi.() -> Either<CallError, *>
    }

    /**
     * When this is null, a completed delete only closes the dialog and notifies nobody.
     */
    private var deletedListener: (() -> Unit)? = null

    override fun createPresenter(): DeleteDialogPresenter {
        return DeleteDialogPresenter(
            doDelete = deleteAction
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireArguments().getInt(EXTRA_TITLE))
                .setView(R.layout.dialog_delete)
                .setPositiveButton(R.string.delete, null)
                .setNegativeButton(R.string.cancel, null)
                .create()

        // The message text and the button click handler are attached only once the dialog is
        // shown, because its views and buttons are looked up from the shown dialog.
        dialog.setOnShowListener {

            // If the inflated layout has no view with this id, the message is left unset instead
            // of failing.
            dialog.findViewById<TextView?>(R.id.message)?.let { messageView ->
                messageView.setText(requireArguments().getInt(EXTRA_MESSAGE))
            }

            // Set after showing so the click does not dismiss the dialog automatically
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                // Each click launches a new delete, and the dialog stays open until the presenter
                // calls onDeleteCompleted or dismissDialog.
                presenter.deleteElement()
            }

        }
        return dialog

    }

    /**
     * The dialog is dismissed before the listener runs, so the listener sees the dialog already
     * closing.
     */
    override fun onDeleteCompleted() {
        dialog?.dismiss()
        deletedListener?.invoke()
    }

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    fun setOnDeletedListener(deletedListener: (() -> Unit)?) {
        this.deletedListener = deletedListener
    }

}
