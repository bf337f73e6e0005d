/*
 * Supplies the onboarding's finish action as argument-free `NavDirections` for a `NavController`
 * to follow.
 */
package onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R

/** Leaves the onboarding, back to the screen that started it. */
object OnboardingFinishDirections {
    fun actionFinish(): NavDirections = ActionOnlyNavDirections(R.id.actionFinish)
}
