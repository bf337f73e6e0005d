/*
 * Shows a dialog where the user enters or edits a name, and acts as the view for the create-dialog
 * presenter. The factory puts the title, message, old name and create-or-rename action into the
 * fragment arguments, and the presenter is built from that action. When the dialog appears, its
 * message is filled in, the positive button forwards clicks to the presenter, and debounced text
 * changes report the current name. The presenter then calls back to show errors, prefill the name
 * and toggle the confirm button. Its final call reports the saved element, which dismisses the
 * dialog and invokes the optional callback.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import de.mimerix.begaconnect.R
import app.util.afterTextChangedDebounce
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import net.grandcentrix.thirtyinch.TiDialogFragment

class EnterNameDialogFragment : TiDialogFragment<GenericCreateDialogPresenter, EnterNameView>(), EnterNameView {
    companion object {
        private const val EXTRA_DO_CREATE = "EXTRA_DO_CREATE"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
        private const val EXTRA_OLD_NAME = "EXTRA_OLD_NAME"

        /**
         * Keeps every input in the arguments Bundle so it is still available after the fragment is
         * recreated; oldName may be null.
         */
        fun create(@StringRes title: Int, @StringRes message: Int, oldName: String?, doCreate: CreateOrRenameAction): EnterNameDialogFragment {
            val fragment = EnterNameDialogFragment()
            fragment.arguments =
                bundleOf(
                    EXTRA_DO_CREATE to doCreate, EXTRA_TITLE to title,
                    EXTRA_MESSAGE to message, EXTRA_OLD_NAME to oldName
                )
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // The positive button gets a null listener here because AlertDialog's built-in handler
        // would dismiss the dialog on every click; the real listener is set once the dialog is
        // shown.
        val dialog: AlertDialog =
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireArguments().getInt(EXTRA_TITLE))
                .setView(R.layout.enter_name_field)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create()

        // Views from the custom layout and the dialog buttons can only be looked up after the
        // dialog is shown, so all wiring happens in this listener.
        dialog.setOnShowListener {
            val tv = dialog.findViewById<TextView>(R.id.dialogMessage)
            tv?.setText(requireArguments().getInt(EXTRA_MESSAGE))
            // Overriding the click listener keeps the dialog open after OK, so it closes only when
            // onElementSaved dismisses it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                presenter.onSaveElementClicked()
            }
            val actionText = dialog.findViewById<TextInputEditText>(R.id.actionText)

            // Each debounced text change goes to the presenter, which stores the name and enables
            // OK only for a non-empty value.
            actionText?.afterTextChangedDebounce {
                presenter.onNameChanged(it.toString())
            }
        }

        return dialog
    }

    /**
     * Called when the element has been created. Dismisses the dialog and passes the element
     * to the callback.
     *
     * @param elementGenerated the created element. Null if the result was no [EntityModel]
     */
    override fun onElementSaved(elementGenerated: EntityModel?) {
        dialog?.dismiss()
        onSavedCallback?.invoke(elementGenerated)
    }

    override fun providePresenter(): GenericCreateDialogPresenter {
        // The action comes back from the arguments untyped and is cast; if the argument is
        // missing, the cast to a non-null type throws.
        val createAction = arguments?.get(EXTRA_DO_CREATE)

        @Suppress("UNCHECKED_CAST")
        return GenericCreateDialogPresenter(createAction as CreateOrRenameAction)
    }

    /**
     * Shows the message as the TextInputLayout's error text; nothing happens if the dialog or the
     * layout is absent.
     */
    override fun showError(@StringRes errorMessage: Int) {
        val etName = dialog?.findViewById<TextInputLayout>(R.id.actionTextLayout)
        etName?.error = getString(errorMessage)
    }

    private var onSavedCallback: ((EntityModel?) -> Unit)? = null

    fun setOnSavedCallback(callback: ((EntityModel?) -> Unit)?) {
        this.onSavedCallback = callback
    }

    override fun setName(name: String) {
        dialog?.let { dlg ->
            dlg.findViewById<EditText>(R.id.actionText)?.let { etName ->
                etName.setText(name)
                // Moves the cursor to the end of the prefilled name so typing continues after it.
                etName.setSelection(name.length)
            }
        }
    }

    override fun getOldName(): String? {
        return requireArguments().getString(EXTRA_OLD_NAME)
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        dialog?.let { dlg ->
            (dlg as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = enabled
        }
    }
}
