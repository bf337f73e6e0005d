/*
 * Supplies the send use case's fully qualified class name as its log tag.
 */
package provisioning.ble

object SendDataUseCaseTag {
    val tag = SendDataUseCase::class.java.name
}
