/*
 * One shared IllegalStateException instance, so its stack trace is captured once, at
 * initialization.
 */
package app.connector

object ClassicConnectorUnsupportedException:
    IllegalStateException("This API call is not allowed for Classic Connector")
