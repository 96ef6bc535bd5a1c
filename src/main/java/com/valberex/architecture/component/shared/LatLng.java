/*
 * Holds one point as two final doubles set once in the constructor, and can be written with Java
 * serialization.
 */
package com.valberex.architecture.component.shared;

import java.io.Serializable;

/**
 * A geographic position in degrees.
 */
public class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
