/*
 * One shared EntityModel instance with no fields, for places that need a model but carry no data.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

object EmptyEntityModel : EntityModel
