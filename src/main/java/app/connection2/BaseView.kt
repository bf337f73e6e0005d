package app.connection2

/**
 * The view of a presenter that follows the connector's events: told when the connection is first
 * established and whenever the connector's state changes. Views that have nothing to redo keep
 * the default of doing nothing.
 */
interface BaseView : mvp.BaseView {
    fun initialize() {}

    fun show() {}

    fun hideLoading() {}

    /** The screen loads its content again. */
    fun reloadView() {}

    fun showError() = showMessage(null)

    /** The connector could not be reached; the user may try again. */
    fun showRetry() = showError()

    /** A request failed for a reason the user can't act on. */
    fun showErrorWithoutCodeGeneric() = showError()
}
