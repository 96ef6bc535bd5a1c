// Stand-in for the map engine's screen point (com.zentatec.ngx.map), written from the app's callers.
package com.zentatec.ngx.map;

/**
 * A point in pixels relative to the map view's top left corner.
 */
public class SKScreenPoint {

    private final float x;
    private final float y;

    public SKScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
