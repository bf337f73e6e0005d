/*
 * Provides an entity callback that accepts any entity and returns Unit without reading it.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.siren.model.Entity

internal object NoOpEntityAction : (Entity) -> Unit {
    override fun invoke(entity: Entity) = ignore(entity)
    private fun ignore(@Suppress("UNUSED_PARAMETER") entity: Entity) = Unit
}
