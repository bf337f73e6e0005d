/*
 * Pairs two integers, ackedType and ackedSequence, as one immutable value.
 */
package provisioning.ble

data class AckData(
    val ackedType: Int,
    val ackedSequence: Int
)
