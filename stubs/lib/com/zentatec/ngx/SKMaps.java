// Stand-in for the map engine's entry point (com.zentatec.ngx): no native library, no downloads.
package com.zentatec.ngx;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide engine state. Initialisation only keeps the settings; the listener is called back
 * on the main thread, as the app's callers expect.
 */
public class SKMaps {

    private static SKMaps instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private SKMapsInitSettings mapInitSettings;
    private SKMapsDownloadListener downloadListener;

    public static synchronized SKMaps getInstance() {
        if (instance == null) {
            instance = new SKMaps();
        }
        return instance;
    }

    public boolean isSKMapsInitialized() {
        return initialized;
    }

    public void initializeSKMaps(Application application, final SKMapsInitializationListener listener, SKMapsInitSettings settings) {
        final boolean alreadyInitialized = initialized;
        if (!alreadyInitialized) {
            mapInitSettings = settings;
            initialized = true;
        }
        mainHandler.post(() -> {
            if (alreadyInitialized) {
                listener.onLibraryAlreadyInitialized();
            } else {
                listener.onLibraryInitialized(true);
            }
        });
    }

    public SKMapsInitSettings getMapInitSettings() {
        return mapInitSettings;
    }

    /**
     * Kept for the engine's resource downloads; the stand-in downloads nothing, so it is never
     * called.
     */
    public void setDownloadListener(SKMapsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The settings stay readable so that views still alive at teardown keep working; the next
     * initialisation replaces them.
     */
    public void destroySKMaps() {
        initialized = false;
    }
}
