// Stand-in for the exceptions of grandcentrix's BLE Wi-Fi provisioning library (blewifiprov),
// which no registry serves, written from this project's callers: the gateway's BLE session ended,
// or an error frame came from the gateway.
package net.grandcentrix.blewifiprov.error.domain.model

class ConnectionAbortedException(message: String) : Exception(message)

/** An error frame (type 11) whose code the session does not handle itself. */
class ErrorFrameReceivedException(val errorCode: Byte) : Exception("Error frame received from gateway, code $errorCode")
