package com.valberex.architecture.component.shared;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** PolyUtil writes the encoded polyline format the backend stores for a trip. */
public class PolyUtilTest {

    @Test
    public void aPathIsEncodedAsDeltasAt1e5() {
        // the format's published example
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", PolyUtil.encode(Arrays.asList(
                new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453))));
        // rounded to 1e5, so a step below half of it repeats the point
        assertEquals("_g}dH_ypeA??", PolyUtil.encode(Arrays.asList(new LatLng(48.16, 11.56), new LatLng(48.160004, 11.559996))));
    }
}
