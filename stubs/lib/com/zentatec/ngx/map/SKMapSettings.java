// Stand-in for the map engine's per-view map settings (com.zentatec.ngx.map), written from the app's callers.
package com.zentatec.ngx.map;

public class SKMapSettings {

    public enum SKMapDisplayMode {
        MODE_2D,
        MODE_3D
    }

    public enum SKHeadingMode {
        ROTATING_MAP,
        ROTATING_HEADING
    }

    private boolean followPositions;
    private boolean mapRotationEnabled = true;
    private SKMapDisplayMode mapDisplayMode = SKMapDisplayMode.MODE_2D;
    private SKHeadingMode headingMode = SKHeadingMode.ROTATING_HEADING;

    public void setFollowPositions(boolean followPositions) {
        this.followPositions = followPositions;
    }

    public boolean isFollowPositions() {
        return followPositions;
    }

    public void setMapRotationEnabled(boolean mapRotationEnabled) {
        this.mapRotationEnabled = mapRotationEnabled;
    }

    public SKMapDisplayMode getMapDisplayMode() {
        return mapDisplayMode;
    }

    public void setMapDisplayMode(SKMapDisplayMode mapDisplayMode) {
        this.mapDisplayMode = mapDisplayMode;
    }

    public SKHeadingMode getHeadingMode() {
        return headingMode;
    }

    public void setHeadingMode(SKHeadingMode headingMode) {
        this.headingMode = headingMode;
    }
}
