/*
 * Holds an immutable snapshot of four flags: Bluetooth permission and switch state, location
 * permission and switch state. isSatisfied is true only when all four are true. Equality, hashing
 * and text output use all four flags, so two snapshots built from the same values compare equal.
 * The internal constructor limits creation to this module.
 */
package device.requirements

class Requirements internal constructor(
    private val bluetoothPermission: Boolean,
    private val bluetoothEnabled: Boolean,
    private val locationPermission: Boolean,
    private val locationEnabled: Boolean
) {
    /**
     * Computed once at construction, which is enough because every flag is a val.
     */
    val isSatisfied =
        bluetoothPermission &&
                bluetoothEnabled &&
                locationPermission &&
                locationEnabled

    val isBluetoothEnabled get() = bluetoothEnabled

    val hasBluetoothPermission get() = bluetoothPermission

    val isLocationEnabled get() = locationEnabled

    val hasLocationPermission get() = locationPermission

    /**
     * Compares every flag in turn and stops at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Requirements) return false

        if (bluetoothPermission != other.bluetoothPermission) return false
        if (bluetoothEnabled != other.bluetoothEnabled) return false
        if (locationPermission != other.locationPermission) return false
        return locationEnabled == other.locationEnabled
    }

    override fun hashCode(): Int {
        // Each flag adds 1 or 0 after multiplying by 31; for true, false, true, true the result
        // goes 1, 31, 962, 29823.
        var result = if (bluetoothPermission) 1 else 0
        result = 31 * result + (if (bluetoothEnabled) 1 else 0)
        result = 31 * result + (if (locationPermission) 1 else 0)
        result = 31 * result + (if (locationEnabled) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Requirements(" +
                "bluetoothPermission=$bluetoothPermission, " +
                "bluetoothEnabled=$bluetoothEnabled, " +
                "locationPermission=$locationPermission, " +
                "locationEnabled=$locationEnabled)"
    }
}
