/*
 * Supplies the argument-free navigation action to the onboarding destination, built from one fixed
 * action id.
 */
package app.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R

class WelcomeToOnboardingDirections {
    companion object ActionFactory {
        fun actionToOnboarding(): NavDirections = ActionOnlyNavDirections(R.id.actionToOnboarding)
    }
}
