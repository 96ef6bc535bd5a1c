package com.valberex.architecture.wear;

import java.nio.charset.StandardCharsets;

public class WearUtils {

    /**
     * A value and its unit as one message: both texts in UTF-8, separated by a newline. For example,
     * "25.3" and "km/h" give the bytes of "25.3\nkm/h".
     */
    public static byte[] valueUnitPairToByteArray(String value, String unit) {
        return (value + "\n" + unit).getBytes(StandardCharsets.UTF_8);
    }
}
