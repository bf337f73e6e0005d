/*
 * Case-insensitive name lookup for scan results, plus a shared log tag built from
 * ScanForConnectorUseCase's class name.
 */
package app.ble.connection

fun containsDeviceName(list: List<String>, name: String): Boolean =
    list.matchesAnyIgnoreCase(name)

private fun List<String>.matchesAnyIgnoreCase(name: String): Boolean =
    any { it.equals(name, ignoreCase = true) }

private val tag = ScanForConnectorUseCase::class.java.name

fun getTag(): String = tag
