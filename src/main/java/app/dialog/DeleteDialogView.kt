package app.dialog

import ph.BaseView

/**
 * View for deleting content.
 */
interface DeleteDialogView : BaseView {

    /**
     * Invoked when deleting content has completed.
     */
    fun onDeleteCompleted()

    /**
     * Dismisses the dialog.
     */
    fun dismissDialog()

}
