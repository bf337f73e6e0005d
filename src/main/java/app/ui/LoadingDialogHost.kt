package app.ui

import androidx.fragment.app.FragmentManager

private const val TAG_DIALOG_LOADING = "TAG_DIALOG_LOADING"

interface LoadingDialogHost {
    fun getFragmentManager(): FragmentManager

    fun onLoadingStart()

    fun onLoadingStop()

    /**
     * Does nothing when no loading dialog is attached under the tag.
     */
    fun hideLoadingDialog() {
        getFragmentManager().findFragmentByTag(
            TAG_DIALOG_LOADING
        )?.also {
            getFragmentManager()
                .beginTransaction()
                .remove(it)
                .commit()
        }
    }

    /**
     * Reuses the message dialog with only an icon; it has no buttons or texts, and its title and
     * message are empty.
     */
    fun showLoadingDialog() {
        with(MessageDialogFragment()) {
            setIconRes(R.drawable.loading)
            this.show(this@LoadingDialogHost.getFragmentManager(), TAG_DIALOG_LOADING)
        }
    }
}
