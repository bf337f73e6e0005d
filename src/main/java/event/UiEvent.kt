package event

/** One-off things a view model asks its screen to do. */
sealed class UiEvent {
    object NavigateBack : UiEvent()

    /** Shows the generic error; the cause is for the log. */
    data class ShowError(val throwable: Throwable? = null) : UiEvent()
}
