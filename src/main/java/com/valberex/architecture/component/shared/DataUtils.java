package com.valberex.architecture.component.shared;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes numbers inside byte arrays as described by a calculation string such as
 * "[5] & 0xFF + [4] & 0xFF << 8" or "[6] & 0x80 >> 7". Each term "[i] & MASK", optionally followed
 * by "<< n" or ">> n", stands for ((data[i] & MASK) shifted); the value is the sum of the terms,
 * read left to right term by term (not Java operator precedence).
 */
public class DataUtils {

    private static final Pattern TERM = Pattern.compile(
            "\\[\\s*(\\d+)\\s*]\\s*&\\s*(0[xX][0-9a-fA-F]+|\\d+)(?:\\s*(<<|>>)\\s*(\\d+))?");

    /**
     * Signed values are two's complement over the bit width that the terms cover (e.g. 16 bits
     * for two full bytes).
     */
    public static long calculateLongValueFromByteBuffer(byte[] data, String calculation, boolean signed) {
        long value = 0;
        int width = 0;
        for (Term term : parse(calculation)) {
            long masked = (data[term.index] & 0xFF) & term.mask;
            value += term.shift >= 0 ? masked << term.shift : masked >> -term.shift;
            width = Math.max(width, term.topBit());
        }

        if (signed && width > 0 && width < 64 && (value & (1L << (width - 1))) != 0) {
            value -= 1L << width;
        }
        return value;
    }

    /**
     * Puts the bits of newValue back into the buffer under each term's mask, keeping the other
     * bits of those bytes. The buffer is changed in place and returned.
     */
    public static byte[] populateByteArrayWithNewValue(long newValue, byte[] buffer, String calculation) {
        for (Term term : parse(calculation)) {
            long bits = term.shift >= 0 ? newValue >> term.shift : newValue << -term.shift;
            int current = buffer[term.index] & 0xFF;
            buffer[term.index] = (byte) ((current & ~term.mask) | (bits & term.mask));
        }
        return buffer;
    }

    private static List<Term> parse(String calculation) {
        List<Term> terms = new ArrayList<>();
        Matcher matcher = TERM.matcher(calculation);
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1));
            int mask = Long.decode(matcher.group(2)).intValue();
            int shift = 0;
            if (matcher.group(3) != null) {
                shift = Integer.parseInt(matcher.group(4));
                if (matcher.group(3).equals(">>")) {
                    shift = -shift;
                }
            }
            terms.add(new Term(index, mask, shift));
        }
        return terms;
    }

    private static class Term {
        final int index;
        final int mask;
        /**
         * Positive shifts left, negative shifts right.
         */
        final int shift;

        Term(int index, int mask, int shift) {
            this.index = index;
            this.mask = mask;
            this.shift = shift;
        }

        /**
         * Number of bits up to and including the highest bit this term can set in the value.
         */
        int topBit() {
            return Math.max(0, 32 - Integer.numberOfLeadingZeros(mask) + shift);
        }
    }
}
