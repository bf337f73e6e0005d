/*
 * Supplies the set ID use case's fully qualified class name as its log tag.
 */
package provisioning.ble

object SetBegaIdUseCaseTag {
    val tag = SetBegaIdUseCase::class.java.name
}
