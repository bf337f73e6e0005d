package app.ui

object SnackbarState {
    // Set while the info Snackbar is shown, so that only one of them is displayed at a time
    private var idle = false

    fun isIdle() = idle
    fun setIdle(enabled: Boolean) {
        idle = enabled
    }
}
