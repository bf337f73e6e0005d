/*
 * Exposes the no-op entity callback singleton as a function value.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.siren.model.Entity

internal val noOpEntityAction: (Entity) -> Unit
    get() = NoOpEntityAction
