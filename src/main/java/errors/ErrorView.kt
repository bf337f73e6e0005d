package errors

/** A view that can tell the user that loading failed. */
interface ErrorView {
    fun showError()
}
