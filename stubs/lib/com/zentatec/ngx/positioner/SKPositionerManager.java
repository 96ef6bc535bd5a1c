// Stand-in for the map engine's positioner (com.zentatec.ngx.positioner): hands reported GPS positions to the engine's parts.
package com.zentatec.ngx.positioner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine only learns positions that the app reports; map views and navigation listen here.
 */
public class SKPositionerManager {

    public interface PositionListener {
        void onPositionReported(SKPosition position);
    }

    private static SKPositionerManager instance;

    private final List<PositionListener> positionListeners = new CopyOnWriteArrayList<>();
    private SKPosition currentPosition;

    public static synchronized SKPositionerManager getInstance() {
        if (instance == null) {
            instance = new SKPositionerManager();
        }
        return instance;
    }

    public void reportNewGPSPosition(SKPosition position) {
        currentPosition = position;
        for (PositionListener listener : positionListeners) {
            listener.onPositionReported(position);
        }
    }

    /**
     * The last reported position, or null before the first report.
     */
    public SKPosition getCurrentGPSPosition() {
        return currentPosition;
    }

    public void addPositionListener(PositionListener listener) {
        if (!positionListeners.contains(listener)) {
            positionListeners.add(listener);
        }
    }

    public void removePositionListener(PositionListener listener) {
        positionListeners.remove(listener);
    }
}
