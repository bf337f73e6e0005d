/*
 * Logger that discards every level and message it receives.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

internal object NoOpLogger : (Int, String) -> Unit {
    override fun invoke(
        p1: Int,
        p2: String,
    ) = Unit
}
