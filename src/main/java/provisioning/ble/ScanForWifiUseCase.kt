/*
 * Runs a wifi scan on the device and returns the networks it found. It writes an empty type 4
 * frame through the encoder, then waits for one notification from the decoder. That notification
 * is parsed as a type 5 frame that packs every network record back to back. A write failure
 * returns before waiting, and a decode error is passed through unchanged.
 */
package provisioning.ble
import de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model.WifiNetwork as ScannedWifi

import app.callbacks.UseCase
import net.grandcentrix.either.Result
import net.grandcentrix.either.Success
import net.grandcentrix.either.Failure
import errorhandling.FrameDecoder
import model.Frame
import net.grandcentrix.either.flatMap

import frame.FrameEncoder
import app.gateway2.LogConfig

class ScanForWifiUseCase(
    private val frameEncoder: FrameEncoder,
    private val frameDecoder: FrameDecoder
) : UseCase<Result<Throwable, List<ScannedWifi>>, ScanForWifiUseCase.Params> {

    /**
     * Each record is a length byte, an rssi byte, an auth byte, and then length minus 2 SSID
     * bytes. For example, the bytes 5, -60, 1, a, b, c give SSID "abc", a secured network and rssi
     * -60. A record cut short fails and names the missing field. When SSID and secured flag
     * repeat, only the first record is kept, along with its rssi.
     */
    private fun parseWifiNetworks(frame: Frame): Result<Throwable, List<ScannedWifi>> {
        when {
            //expected frametype
            frame.type != 5 -> return Failure(Exception("Expected 5 but received ${frame.type}"))
        }

        val scanResultList = mutableListOf<ScannedWifi>()
        val iterator = frame.data.iterator()
        while (iterator.hasNext()) {
            val length = iterator.next().toInt()
            val rssi = (if (iterator.hasNext()) iterator.next() else return Failure(Exception("Incomplete wifi data: rssi missing")))
            val auth = (if (iterator.hasNext()) iterator.next() else return Failure(Exception("Incomplete wifi data: auth missing")))
            var ssidByteArray = byteArrayOf()
            // When length is below 3 the range is empty and the SSID is an empty string.
            for (i in 1..length - 2) {
                ssidByteArray += (if (iterator.hasNext()) iterator.next() else return Failure(Exception("Incomplete wifi data: incomplete ssid")))
            }
            val ssid = String(ssidByteArray)
            val networkSecured = auth.toInt() != 0
            val networkAlreadyFound = scanResultList.any {
                it.ssid == ssid && it.authenticationRequired == networkSecured
            }
            if (!networkAlreadyFound) {
                scanResultList.add(ScannedWifi(ssid, networkSecured, rssi.toInt()))
            }
        }

        LogConfig.debug(WifiScanLogTag.tag, "Wifi networks list received: $scanResultList")

        return Success(scanResultList)
    }

    override suspend fun execute(params: Params): Result<Throwable, List<ScannedWifi>> {
        frameEncoder.write(Frame(4, emptyList()))
            .let {
                when (it) {
                    is Failure -> return Failure(it.error)
                    else -> Unit
                }
            }

        return frameDecoder.waitForNotificationDataOrError()
            .flatMap {
                parseWifiNetworks(it)
            }
    }

    class Params
}
