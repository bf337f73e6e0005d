/*
 * Builds the NavDirections for two settings navigations. The companion factories return private
 * implementations, so callers see only NavDirections. Each implementation maps to a navigation
 * action id and packs its constructor values into a fresh Bundle under fixed keys on every read of
 * arguments. Equality, hashing and the string form all cover the same values.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import de.mimerix.begaconnect.R.id as NavActionIds

/**
 * Encapsulates settings navigation actions.
 */
class SettingsActions {
    /**
     * The private action classes are reachable only through these factories. When connected is
     * omitted it defaults to false, so createRemoveSystemAction("s1", true, false) packs
     * connected=false.
     */
    companion object {
        /**
         * Create the [NavDirections] that lead to the System Details screen.
         */
        fun createToSystemDetailsAction(name: String): NavDirections =
            ToSystemDetailsAction(name)

        /**
         * Create the [NavDirections] that lead from the Settings screen to removing a system.
         */
        fun createRemoveSystemAction(
            systemId: String,
            isZalveRen: Boolean,
            isClassicConnectorCloud: Boolean,
            connected: Boolean = false
        ): NavDirections =
            RemoveSystemAction(systemId, isZalveRen, isClassicConnectorCloud, connected)
    }

    /**
     * The navigation action arguments to navigate to System Details.
     */
    private class ToSystemDetailsAction(
        private val name: String
    ) : NavDirections {

        /**
         * A custom getter, so the id is read from the resource ids on each access rather than
         * stored.
         */
        override val actionId get() = NavActionIds.toSystemDetails

        @Suppress("DuplicatedCode")
        override val arguments get() = Bundle().apply {
            // Inside Bundle.apply, this is the Bundle, so the qualified this is what reads the
            // action's own name field.
            putString("name", this@ToSystemDetailsAction.name)
        }

        /**
         * Equality rests on name alone, so two instances built with the same name compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToSystemDetailsAction) return false
            if (name != other.name) return false
            return true
        }

        /**
         * Matches equals, which compares only name.
         */
        override fun hashCode() = name.hashCode()

        /**
         * The label drops the Action suffix of the class name.
         */
        override fun toString() = "ToSystemDetails(name=$name)"
    }

    /**
     * The navigation action arguments to navigate from Settings to removing a system.
     */
    private class RemoveSystemAction(
        private val systemId: String,
        private val isZalveRen: Boolean,
        private val isClassicConnectorCloud: Boolean,
        private val connected: Boolean
    ) : NavDirections {

        /**
         * Also a getter, evaluated on each access.
         */
        override val actionId get() = NavActionIds.removeSystem

        @Suppress("DuplicatedCode")
        override val arguments get() = Bundle().apply {
            // Writes four entries. For ("s1", true, false, false) the Bundle holds systemId=s1,
            // isZalveRen=true, isClassicConnectorCloud=false and connected=false.
            putString("systemId", this@RemoveSystemAction.systemId)
            putBoolean("isZalveRen", this@RemoveSystemAction.isZalveRen)
            putBoolean(
                "isClassicConnectorCloud",
                this@RemoveSystemAction.isClassicConnectorCloud
            )
            putBoolean("connected", this@RemoveSystemAction.connected)
        }

        /**
         * All four fields must match, so a difference in connected alone makes two actions
         * unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RemoveSystemAction) return false
            if (systemId != other.systemId) return false
            if (isZalveRen != other.isZalveRen) return false
            if (isClassicConnectorCloud != other.isClassicConnectorCloud) return false
            if (connected != other.connected) return false
            return true
        }

        /**
         * Folds systemId's hash and then the three flags, each counted as 0 or 1, with a
         * multiplier of 31. With hash h and flags true, false, true the result is 29791*h + 962,
         * wrapping on Int overflow.
         */
        override fun hashCode(): Int {
            var result = systemId.hashCode()
            result = 31 * result + (if (isZalveRen) 1 else 0)
            result = 31 * result + (if (isClassicConnectorCloud) 1 else 0)
            result = 31 * result + (if (connected) 1 else 0)
            return result
        }

        /**
         * The label differs from the class name; the fields appear in constructor order.
         */
        override fun toString() =
            "ActionSettingsToRemoveSystem(systemId=$systemId, isZalveRen=$isZalveRen, isClassicConnectorCloud=$isClassicConnectorCloud, connected=$connected)"
    }
}
