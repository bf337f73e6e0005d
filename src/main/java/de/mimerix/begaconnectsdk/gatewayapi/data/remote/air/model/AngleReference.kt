/*
 * Lists the two reference points, upper limb or center, that a trigger angle uses.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model

enum class AngleReference {
    UPPER_LIMB, CENTER
}
