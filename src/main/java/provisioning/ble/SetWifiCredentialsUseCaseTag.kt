/*
 * Logging tag for SetWifiCredentialsUseCase, taken from its JVM class name.
 */
package provisioning.ble

internal val SetWifiCredentialsUseCaseTag = SetWifiCredentialsUseCase::class.java.name
