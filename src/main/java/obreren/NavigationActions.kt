/*
 * Builds NavDirections for two navigation actions, each a private data class that holds its
 * arguments and writes them into a Bundle under fixed keys whenever arguments is read. Callers
 * reach the actions only through the factory methods in the companion, so the action classes and
 * their keys stay private.
 */
package obreren

import android.os.Bundle

import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R

class NavigationActions {

    /**
     * Creates the navigation actions of the connector selection screen.
     */
    companion object Factory {
        /**
         * connected defaults to false, so callers that omit it put false into the bundle.
         */
        fun createChooseConnectorToRemove(systemId: String, isZalveRen: Boolean, isClassicConnectorCloud: Boolean, connected: Boolean = false): NavDirections {
            return ChooseConnectorToRemoveAction(systemId, isZalveRen, isClassicConnectorCloud, connected)
        }

        /** Instance of this class creates a parametrized action to navigate to a specific view */
        private data class ChooseConnectorToRemoveAction(
            private val systemId: String,
            private val isZalveRen: Boolean,
            private val isClassicConnectorCloud: Boolean,
            private val connected: Boolean, ) : NavDirections {
            override val actionId: Int = R.id.actionChooseConnectorToRemoveConnector

            /**
             * A getter rather than a stored Bundle: each read builds a new Bundle, so changes a
             * receiver makes to one copy never reach the action.
             */
            override val arguments: Bundle get() = Bundle().apply {
                putString("systemId", systemId)
                putBoolean("isZalveRen", isZalveRen)
                putBoolean("isClassicConnectorCloud", isClassicConnectorCloud)
                putBoolean("connected", connected)
            }

            override fun toString(): String =
                "ActionChooseConnectorToRemoveConnector(systemId=$systemId, isZalveRen=$isZalveRen, isClassicConnectorCloud=$isClassicConnectorCloud, connected=$connected)"
        }

        fun createToOnboarding(showBackButton: Boolean): NavDirections {
            return ToOnboardingAction(showBackButton)
        }

        /**
         * Being a data class, two instances with the same showBackButton are equal, and equals
         * covers its only field.
         */
        private data class ToOnboardingAction(private val showBackButton: Boolean): NavDirections {
            override val actionId = R.id.toOnboardingFragment

            override val arguments: Bundle get() {
                val result = Bundle()
                result.putBoolean("showBackButton", showBackButton)
                return result
            }

            override fun toString(): String = "ToOnboardingFragment(showBackButton=$showBackButton)"
        }
    }
}
