/*
 * Holds switches fixed at construction; DEFAULT turns update events on.
 */
package features

/**
 * Switches for parts of the app that can be turned off; by default everything is on.
 */
class FeatureFlags(private val updateEvents: Boolean) {

    /** Whether presenters follow the connector's update events. */
    fun isUpdateEventsEnabled(): Boolean = updateEvents

    companion object {
        val DEFAULT = FeatureFlags(updateEvents = true)
    }
}
