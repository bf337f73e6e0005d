/*
 * Exposes the two argument-free actions from the start screen, each wrapped in
 * ActionOnlyNavDirections with its action id.
 */
package onboarding.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as ActionIds

class StartDirections private constructor() {
  companion object {
    public fun toStart(): NavDirections = ActionOnlyNavDirections(ActionIds.TO_START)

    public fun toQrScanning(): NavDirections = ActionOnlyNavDirections(ActionIds.TO_QR_SCANNING)
  }
}
