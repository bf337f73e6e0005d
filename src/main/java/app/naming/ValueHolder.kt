/*
 * Declares a contract for any type exposing a single read-only string value.
 */
package app.naming

interface ValueHolder {
    val value: String
}
