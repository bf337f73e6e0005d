/*
 * Shows and hides a loading dialog in the implementer's FragmentManager and finds it again by a
 * fixed tag. The dialog is a MessageDialogFragment with the loading icon. onLoadingStart and
 * onLoadingStop map to these calls.
 */
package app.ui

import androidx.fragment.app.FragmentManager
import de.mimerix.begaconnect.R

private const val TAG_DIALOG_LOADING = "TAG_DIALOG_LOADING"

interface LoadingDialogHost {
    fun provideFragmentManager(): FragmentManager

    fun onLoadingStart() = showLoadingDialog()

    fun onLoadingStop() = hideLoadingDialog()

    fun hideLoadingDialog() {
        // show() commits asynchronously, so pending transactions run first; a dialog shown just
        // before can then be found and removed.
        provideFragmentManager().executePendingTransactions()
        provideFragmentManager().findFragmentByTag(
            TAG_DIALOG_LOADING
        )?.also {
            provideFragmentManager()
                .beginTransaction()
                .remove(it)
                .commit()
        }
    }

    fun showLoadingDialog() {
        with(MessageDialogFragment()) {
            setIconRes(R.drawable.loading)
            this.show(this@LoadingDialogHost.provideFragmentManager(), TAG_DIALOG_LOADING)
        }
    }
}
