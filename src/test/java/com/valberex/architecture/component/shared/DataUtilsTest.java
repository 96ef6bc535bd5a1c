/*
 * Checks DataUtils.calculateLongValueFromByteBuffer and populateByteArrayWithNewValue on small
 * byte arrays, with expressions that name a byte index, a mask and a shift. Reads are checked
 * unsigned and signed; writes are checked to change only the masked bits and to read back the
 * value written.
 */
package com.valberex.architecture.component.shared;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The byte expressions of the vehicle config: terms read left to right, signed over their width. */
public class DataUtilsTest {

    /**
     * Byte 4 is the high byte and byte 5 the low byte of a 16-bit value.
     */
    private static final String BIG_ENDIAN_16 = "[5] & 0xFF + [4] & 0xFF << 8";
    /**
     * Bytes 0 to 3 form a 32-bit value with byte 0 highest.
     */
    private static final String BIG_ENDIAN_32 = "[0] & 0xFF << 24 + [1] & 0xFF << 16 + [2] & 0xFF << 8 + [3] & 0xFF";

    @Test
    public void readsFieldsUnsignedAndSigned() {
        byte[] value = {(byte) 0x80, 0, 0, 1, (byte) 0xFF, 0x38, (byte) 0x81, 0x58};
        // Bytes 4 and 5 are 0xFF and 0x38, giving 0xFF38 = 65336; read signed over 16 bits that is
        // 65336 − 65536 = −200.
        assertEquals(65336, DataUtils.calculateLongValueFromByteBuffer(value, BIG_ENDIAN_16, false));
        assertEquals(-200, DataUtils.calculateLongValueFromByteBuffer(value, BIG_ENDIAN_16, true));
        // 0x80, 0, 0, 1 give 0x80000001 unsigned, and 0x80000001 − 2^32 = −0x7FFFFFFF signed.
        assertEquals(0x80000001L, DataUtils.calculateLongValueFromByteBuffer(value, BIG_ENDIAN_32, false));
        assertEquals(-0x7FFFFFFFL, DataUtils.calculateLongValueFromByteBuffer(value, BIG_ENDIAN_32, true));
        // Byte 6 is 0x81: 0x81 & 0x80 = 0x80, shifted right by 7 gives 1.
        assertEquals(1, DataUtils.calculateLongValueFromByteBuffer(value, "[6] & 0x80 >> 7", false));
        // Byte 7 is 0x58: its high nibble gives 5 and its low nibble 8; signed over 8 bits, 0x81
        // reads as 129 − 256 = −127.
        assertEquals(5, DataUtils.calculateLongValueFromByteBuffer(value, "[7] & 0xF0 >> 4", false));
        assertEquals(8, DataUtils.calculateLongValueFromByteBuffer(value, "[7] & 0x0F", false));
        assertEquals(-127, DataUtils.calculateLongValueFromByteBuffer(value, "[6] & 0xFF", true));
    }

    @Test
    public void writesFieldsIntoTheirBitsOnly() {
        byte[] value = {0, 0, 0, 0x10, 0x77, (byte) 0x88, 0, 0};
        // Sets bit 0 of byte 3, turning 0x10 into 0x11 and keeping the other bits.
        DataUtils.populateByteArrayWithNewValue(1, value, "[3] & 0x01");
        // Writes 5 into the high nibble of byte 5: 0x88 becomes 0x58, with the low 8 kept.
        DataUtils.populateByteArrayWithNewValue(5, value, "[5] & 0xF0 >> 4");
        // −200 as 16 bits is 0xFF38, split into byte 0 (0xFF) and byte 1 (0x38); byte 4, 0x77, is
        // untouched by all three writes.
        DataUtils.populateByteArrayWithNewValue(-200, value, "[1] & 0xFF + [0] & 0xFF << 8");
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x38, 0, 0x11, 0x77, 0x58, 0, 0}, value);
        assertEquals(-200, DataUtils.calculateLongValueFromByteBuffer(value, "[1] & 0xFF + [0] & 0xFF << 8", true));
    }
}
