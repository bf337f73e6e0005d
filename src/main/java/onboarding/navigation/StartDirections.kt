package onboarding.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import resources.ActionIds

class StartDirections private constructor() {
  companion object {
    /**
     * Carries no arguments, so the destination receives an empty argument bundle.
     */
    public fun toStart(): NavDirections = ActionOnlyNavDirections(ActionIds.TO_START)
  }
}
