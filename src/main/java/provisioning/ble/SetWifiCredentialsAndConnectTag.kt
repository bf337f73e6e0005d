/*
 * Logging tag for SetWifiCredentialsAndConnectUseCase, taken from its JVM class name.
 */
package provisioning.ble

internal val SetWifiCredentialsAndConnectTag = SetWifiCredentialsAndConnectUseCase::class.java.name
