/*
 * Supplies ScanForWifiUseCase's fully qualified class name as its log tag.
 */
package provisioning.ble

object WifiScanLogTag {
    val tag: String = ScanForWifiUseCase::class.java.name
}
