package frame

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class FragmentTest {

    private fun bytes(vararg values: Int) = values.map { it.toByte() }

    @Test
    fun crc16IsCcittWithStartValueFfffAndKeepsSixteenBits() {
        // CRC-16/CCITT-FALSE check value of "123456789"
        assertEquals(bytes(0x29, 0xB1), "123456789".toByteArray().toList().crc16())
        assertNotEquals(bytes(0x01, 0x02, 0x03).crc16(), bytes(0x01, 0x02, 0x04).crc16())
    }
}
