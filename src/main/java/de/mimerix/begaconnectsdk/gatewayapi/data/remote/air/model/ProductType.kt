package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

/**
 * Two product families handled by this package.
 */
enum class ProductType {
    AIR, // Air product type
    DALI // Dali product type
}
