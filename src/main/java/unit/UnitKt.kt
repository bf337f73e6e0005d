/*
 * Builds TextUnits by joining pre-shifted type bits with float bits, and interpolates between two
 * units of the same known type.
 */
package unit

import app.math.lerpFloat

fun createTextUnit(value: Float, type: TextUnitType): TextUnit = packUnit(type.packedValue, value)

/**
 * Both operands must share one type that is not Unspecified, or checkOperands throws
 * IllegalArgumentException, and the result keeps a's type bits.
 */
fun lerp(a: TextUnit, b: TextUnit, t: Float): TextUnit {
    checkOperands(a, b)
    val unitType = a.typeMask
    return packUnit(unitType, lerpFloat(a.value, b.value, t))
}

internal val TextUnit.isUnspecified: Boolean get() = typeMask == 0L

internal fun checkOperands(a: TextUnit, b: TextUnit) {
    require(!a.isUnspecified && !b.isUnspecified) {
        "Cannot perform operation for Unspecified type."
    }
    require(a.unitType == b.unitType) {
        "Cannot perform operation for ${a.unitType} and ${b.unitType}"
    }
}

internal val Int.sp: TextUnit
    get() = packUnit(
        TextUnitType.sp.packedValue,
        toFloat()
    )

internal val Double.sp: TextUnit
    get() = packUnit(
        TextUnitType.sp.packedValue,
        toFloat()
    )

internal fun packUnit(unitType: Long, f: Float): TextUnit {
    val intBits = java.lang.Float.floatToIntBits(f).toLong()
    // Masking to 32 bits stops a negative float's sign extension from overwriting the type bits.
    return TextUnit(unitType or (0xFFFFFFFFL and intBits))
}
