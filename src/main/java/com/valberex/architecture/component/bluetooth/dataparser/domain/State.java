/*
 * Holds a long value together with two resource-name strings, all final and set once. Note that
 * the constructor takes nameRes before imageRes, so call sites must not follow field order.
 */
package com.valberex.architecture.component.bluetooth.dataparser.domain;

public class State {

    private final long value;
    private final String imageRes;
    private final String nameRes;

    public State(long value, String nameRes, String imageRes) {
        this.value = value;
        this.imageRes = imageRes;
        this.nameRes = nameRes;
    }

    public long getValue() {
        return value;
    }

    public String getImageRes() {
        return imageRes;
    }

    public String getNameRes() {
        return nameRes;
    }
}
