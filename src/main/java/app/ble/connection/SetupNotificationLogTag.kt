/*
 * Log tag from the class's toString(), so it includes the "class " prefix.
 */
package app.ble.connection

private val tag = SetupNotificationCharacteristicUseCase::class.java.toString()

fun getSetupNotificationTag() = tag
