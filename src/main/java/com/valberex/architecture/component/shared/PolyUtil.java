package com.valberex.architecture.component.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Encoded polyline format: coordinates at 1e5 precision, each stored as the difference to the
 * previous point, zig-zag signed, split into 5-bit groups (low first, 0x20 marks a following
 * group) and written as characters offset by 63.
 */
public class PolyUtil {

    public static List<LatLng> decode(String encodedPath) {
        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < encodedPath.length()) {
            int[] result = decodeValue(encodedPath, index);
            lat += result[0];
            result = decodeValue(encodedPath, result[1]);
            lng += result[0];
            index = result[1];

            path.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return path;
    }

    /**
     * Returns the value starting at index and the index after it.
     */
    private static int[] decodeValue(String encodedPath, int index) {
        int result = 0;
        int shift = 0;
        int chunk;
        do {
            chunk = encodedPath.charAt(index++) - 63;
            result |= (chunk & 0x1f) << shift;
            shift += 5;
        } while (chunk >= 0x20);

        int value = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
        return new int[]{value, index};
    }

    public static String encode(List<LatLng> path) {
        StringBuilder result = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;

        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);

            encodeValue(lat - lastLat, result);
            encodeValue(lng - lastLng, result);

            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    private static void encodeValue(long value, StringBuilder result) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            result.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        result.append((char) (value + 63));
    }
}
