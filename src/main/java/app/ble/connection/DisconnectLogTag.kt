/*
 * Supplies DisconnectGateway's log tag, the fully qualified name of that class.
 */
package app.ble.connection

object DisconnectLogTag {
    val tag: String = DisconnectGateway::class.java.name
}
