/*
 * Callback through which ConnectionHandlerPresenter forwards entity changes to presenters that
 * implement it.
 */
package app.connection2

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel

interface EntityEventListener {
    fun onEntityChanged(entity: EntityModel)
}
