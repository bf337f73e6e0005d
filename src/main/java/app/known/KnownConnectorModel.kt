/*
 * Immutable row data for the known-connectors list. The adapter uses baseUrlId to identify items,
 * state for styling and name for display.
 */
package app.known

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ProductType

data class KnownConnectorModel(
        val id: String,
        val baseUrlId: String,
        val name: String,
        val zalveRen: Boolean,
        val connected: Boolean,
        val state: KnownConnectorAdapter.ConnectorState,
        val systemId: String,
        val productType: ProductType)
