package app.dialog

import mvp.BaseView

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
