/*
 * Log tag for StopScanUseCase, taken from its fully qualified class name.
 */
package app.ble.connection

private val tag = StopScanUseCase::class.java.name

fun getStopScanTag(): String = tag
