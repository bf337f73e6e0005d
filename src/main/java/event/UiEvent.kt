/*
 * Closed set of one-shot events that view models send to screens; screens switch over them with
 * when and may ignore cases.
 */
package event

/** One-off things a view model asks its screen to do. */
sealed class UiEvent {
    /**
     * A single object, so every back request is the same instance.
     */
    object NavigateBack : UiEvent()

    /** Shows the generic error; the cause is for the log. */
    data class ShowError(val throwable: Throwable? = null) : UiEvent()

    /** Goes on to another screen. */
    data class Navigate(val destination: androidx.navigation.NavDirections) : UiEvent()

    /** Shares an invitation to the system (its SystemInvite). */
    data class ShareInvite(val value: Any?) : UiEvent()

    /** The flow is done: the app starts over, or the system just onboarded opens. */
    object Finished : UiEvent()
}
