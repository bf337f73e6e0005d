/*
 * Supplies the set time use case's fully qualified class name as its log tag.
 */
package provisioning.ble

object SetTimeUseCaseTag {
    val tag = SetTimeUseCase::class.java.name
}
