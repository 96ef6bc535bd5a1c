// Stand-in for the map engine's polyline overlay (com.zentatec.ngx.map), written from the app's callers.
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through its nodes; the identifier is the overlay id clearOverlay removes.
 */
public class SKPolyline {

    private List<SKCoordinate> nodes = new ArrayList<>();
    private float[] color;
    private int outlineSize;
    private int lineSize;
    private int identifier;

    public List<SKCoordinate> getNodes() {
        return nodes;
    }

    public void setNodes(List<SKCoordinate> nodes) {
        this.nodes = nodes;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    public void setOutlineSize(int outlineSize) {
        this.outlineSize = outlineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getIdentifier() {
        return identifier;
    }
}
