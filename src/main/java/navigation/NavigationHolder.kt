/*
 * Supplies navigation directions that carry only an action id and no arguments.
 */
package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as ActionIds

class NavigationHolder {
    companion object {
        fun createGraph(): NavDirections {
            return ActionOnlyNavDirections(ActionIds.action)
        }
    }
}
