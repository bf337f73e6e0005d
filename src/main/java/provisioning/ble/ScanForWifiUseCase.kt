package provisioning.ble

import frame.FrameEncoder
import app.gateway2.LogConfig

class ScanForWifiUseCase(
    private val frameEncoder: FrameEncoder,
    private val frameDecoder: FrameDecoder
) : UseCase<Result<Throwable, List<ScannedWifi>>, ScanForWifiUseCase.Params> {

    /**
     * Payload is repeated records: length, rssi, auth, then length minus 2 SSID bytes. Example:
     * length 5 gives a 3-byte SSID; a length below 3 gives an empty SSID.
     */
    private fun parseWifiNetworks(frame: Frame): Result<Throwable, List<ScannedWifi>> {
        when {
            //expected frametype
            frame.frameType != 5 -> return Failure(Exception("Expected 5 but received ${frame.frameType}"))
        }

        val scanResultList = mutableListOf<ScannedWifi>()
        val iterator = frame.data.iterator()
        while (iterator.hasNext()) {
            val length = iterator.next().toInt()
            // A record cut short fails the whole scan instead of returning the networks read so
            // far.
            val rssi = iterator.nextOrElse { return Failure(Exception("Incomplete wifi data: rssi missing")) }
            val auth = iterator.nextOrElse { return Failure(Exception("Incomplete wifi data: auth missing")) }
            var ssidByteArray = byteArrayOf()
            for (i in 1..length - 2) {
                ssidByteArray += iterator.nextOrElse { return Failure(Exception("Incomplete wifi data: incomplete ssid")) }
            }
            val ssid = String(ssidByteArray)
            val networkSecured = auth.toBoolean()
            // Entries with the same SSID and secured flag are merged; the first rssi seen is kept.
            val networkAlreadyFound = scanResultList.any {
                it.ssid == ssid && it.secured == networkSecured
            }
            if (!networkAlreadyFound) {
                scanResultList.add(ScannedWifi(ssid, networkSecured, rssi))
            }
        }

        LogConfig.debug(WifiScanLogTag.tag, "Wifi networks list received: $scanResultList")

        return Success(scanResultList)
    }

    override suspend fun execute(params: Params): Result<Throwable, List<ScannedWifi>> {
        // Frame type 4 starts the scan and the reply is expected as frame type 5.
        frameEncoder.write(Frame(frameType = 4))
            .let {
                when (it) {
                    is Failure -> return Failure(it.error)
                }
            }

        return frameDecoder.decode()
            .flatMap {
                parseWifiNetworks(it)
            }
    }

    class Params
}
