/*
 * Actions of the invitation flow: ShowInvitationHandler carries whether this is the first start,
 * and every other action is an argument-free singleton.
 */
package app.start

sealed class InvitationAction {
    data class ShowInvitationHandler(val firstStart: Boolean) : InvitationAction()
    object Skip : InvitationAction()
    object Back : InvitationAction()
    object Confirm : InvitationAction()
    object Accept : InvitationAction()
    object Decline : InvitationAction()
    object Cancel : InvitationAction()
    object Finish : InvitationAction()
    object Reset : InvitationAction()
}
