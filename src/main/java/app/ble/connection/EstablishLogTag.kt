/*
 * Supplies EstablishSecureConnection's log tag, the fully qualified name of that class.
 */
package app.ble.connection

object EstablishLogTag {
    val tag: String = EstablishSecureConnection::class.java.name
}
