/*
 * Supplies the send-and-ack use case's fully qualified class name as its log tag.
 */
package provisioning.ble

object SendDataAndWaitForAckUseCaseTag {
    val tag = SendDataAndWaitForAckUseCase::class.java.name
}
