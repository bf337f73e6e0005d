/*
 * Holds the data the manage-users screen is drawn from.
 */
package manageusers

data class ManageUsersScreenState(
  val owners: List<String>,
  val canRemoveUsers: Boolean,
  val removeUserDialogScreenState: RemoveUserDialogScreenState
)
