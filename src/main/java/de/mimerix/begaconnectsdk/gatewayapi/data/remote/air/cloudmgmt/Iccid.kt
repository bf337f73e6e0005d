/*
 * Body for registerSystem that pairs a code with its signature. Equality and hashing use both
 * fields, like a data class, so two instances match only when both strings are equal.
 */
package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

class Iccid(val code: String, val signature: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Iccid) return false

        if (code != other.code) return false
        if (signature != other.signature) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + signature.hashCode()
        return result
    }

    override fun toString(): String {
        return "Iccid(code=$code, signature=$signature)"
    }
}
