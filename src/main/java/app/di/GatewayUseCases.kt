/*
 * Builds the BLE use cases for a classic gateway around one shared session. A single BleState, the
 * write and read sequence stores and one AesCipher live in this object, and every factory function
 * returns a new use case wired to them. Because this state is shared, a sequence advanced or a key
 * set by one use case is seen by all the others. The scanner, encoder, decoder and disconnect step
 * are created lazily, so AppContext.context only needs to be available when the scanner is first
 * used.
 */
package app.di

import app.ble.connection.DisconnectGateway
import app.ble.connection.DisconnectUseCase
import app.ble.connection.DiscoverCharacteristicsUseCase
import app.ble.connection.EstablishSecureConnection
import app.ble.connection.EstablishSecureConnectionUseCase
import app.ble.connection.NegotiateSecurityUseCase
import app.ble.connection.ScanConnectorsUseCase
import app.ble.connection.ScanForConnectorUseCase
import app.ble.connection.SetupNotificationCharacteristicUseCase
import app.ble.connection.StopScanUseCase
import app.ble.connection.SubscribeToNotifyCharacteristicUseCase
import app.ble.gatt.AndroidVersionCheck
import app.ble.gatt.DefaultScanner
import app.callbacks.UseCase
import app.prefs.AppContext
import ble.BleManager
import ble.BleState
import crypto.AesCipher
import crypto.ecdh.EcdhKeyExchange
import errorhandling.DefaultErrorHandlingFrameDecoder
import frame.DefaultFrameDecoder
import frame.DefaultFrameEncoder
import frame.ReadSequenceStore
import frame.WriteSequenceStore
import monitor.BluetoothMonitor
import monitor.LocationMonitor
import net.grandcentrix.either.Result
import net.grandcentrix.either.flatMap
import provisioning.ble.CheckEthernetCablePluggedInUseCase
import provisioning.ble.ConnectToWifiUseCase
import provisioning.ble.GetBaseUrlUseCase
import provisioning.ble.ScanForWifiUseCase
import provisioning.ble.SendDataAndWaitForAckUseCase
import provisioning.ble.SendDataUseCase
import provisioning.ble.SetBegaIdUseCase
import provisioning.ble.SetTimeUseCase
import provisioning.ble.SetWifiCredentialsAndConnectUseCase
import provisioning.ble.SetWifiCredentialsUseCase
import provisioning.ble.StopWifiStatusUpdatesUseCase
import provisioning.ble.WaitForAckUseCase

/**
 * The use cases of the BLE session with a classic gateway, all over one session state: the
 * scanner, the connection state, the sequence counters, the cipher and the frame encoder and
 * decoder.
 */
internal object GatewayUseCases {
    /**
     * This is a getter, so the context is read at each use rather than once when the object is
     * first touched.
     */
    private val context get() = AppContext.context
    val bleState = BleState()
    private val writeSequence = WriteSequenceStore()
    private val readSequence = ReadSequenceStore()
    private val aes = AesCipher()
    private val scanner by lazy {
        DefaultScanner(context, LocationMonitor(context), BluetoothMonitor(context), AndroidVersionCheck())
    }
    /**
     * Shares the sequence stores and cipher with every other use case here. The encoder, the
     * decoder and sendErrorAndDisconnect all end sessions through it.
     */
    private val disconnectGateway by lazy { DisconnectGateway(bleState, writeSequence, readSequence, aes) }
    private val encoder by lazy { DefaultFrameEncoder(bleState, writeSequence, aes, disconnectGateway) }

    /** Answers a fault in the gateway's data with an error frame (type 11) carrying its code, then disconnects. */
    private val sendErrorAndDisconnect = object : UseCase<Result<Throwable, Unit>, BleManager.SendErrorParams> {
        // flatMap runs the disconnect only after the error frame was sent. If sending fails, that
        // failure is returned and no disconnect happens here. The error code is narrowed to one
        // byte, so 300 becomes 44.
        override suspend fun execute(params: BleManager.SendErrorParams) =
            sendData().execute(SendDataUseCase.Params(11, listOf(params.errorCode.toByte())))
                .flatMap { disconnectGateway.execute(DisconnectGateway.DisconnectParams()) }
    }
    /**
     * Wraps the plain frame decoder so that faults in received frames are answered through
     * sendErrorAndDisconnect and disconnectGateway.
     */
    private val decoder by lazy {
        DefaultErrorHandlingFrameDecoder(DefaultFrameDecoder(bleState, readSequence, aes), sendErrorAndDisconnect, disconnectGateway)
    }

    fun scanForGateway() = ScanForConnectorUseCase(scanner, bleState)

    fun scanForGateways() = ScanConnectorsUseCase(scanner, bleState)

    fun stopScanning() = StopScanUseCase(scanner)

    /**
     * Combines the connection, characteristic discovery, notification setup and subscription, and
     * ECDH key negotiation. All of them use the same BleState and the same AesCipher instance that
     * the encoder and decoder hold.
     */
    fun establishSecureConnection() = EstablishSecureConnectionUseCase(
        EstablishSecureConnection(scanner, bleState, writeSequence, readSequence, aes),
        DiscoverCharacteristicsUseCase(bleState),
        SetupNotificationCharacteristicUseCase(bleState),
        SubscribeToNotifyCharacteristicUseCase(bleState),
        NegotiateSecurityUseCase(encoder, decoder, EcdhKeyExchange(), aes, disconnectGateway),
        aes,
    )

    fun scanForWifi() = ScanForWifiUseCase(encoder, decoder)

    fun setWifiCredentials() = SetWifiCredentialsAndConnectUseCase(
        SetWifiCredentialsUseCase(sendDataAndWaitForAck()),
        ConnectToWifiUseCase(encoder, decoder),
        StopWifiStatusUpdatesUseCase(encoder),
    )

    fun sendData() = SendDataUseCase(encoder)

    /**
     * The ack waiter gets writeSequence, the same store the encoder writes with.
     */
    fun sendDataAndWaitForAck() = SendDataAndWaitForAckUseCase(sendData(), WaitForAckUseCase(decoder, writeSequence))

    fun getBaseUrl() = GetBaseUrlUseCase(sendData(), decoder)

    fun checkEthernetCablePluggedIn() = CheckEthernetCablePluggedInUseCase(sendData(), decoder)

    fun setBegaId() = SetBegaIdUseCase(sendData(), decoder, writeSequence)

    fun setTime() = SetTimeUseCase(sendDataAndWaitForAck())
}

/** The use cases of a connector reached over BLE. */
internal object ConnectorUseCases {
    /**
     * Uses the gateway's BleState, so it acts on the same connection that the gateway use cases
     * hold.
     */
    fun disconnect() = DisconnectUseCase(GatewayUseCases.bleState)
}
