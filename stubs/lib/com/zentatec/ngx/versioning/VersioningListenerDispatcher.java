// Stand-in for the map engine's versioning event dispatch (com.zentatec.ngx.versioning), holding the members the project's versioning files use.
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;

/**
 * Passes versioning events on to the app's listener.
 */
class VersioningListenerDispatcher {

    private SKMapVersioningListener listener;

    void setListener(SKMapVersioningListener listener) {
        this.listener = listener;
    }

    /**
     * No new map version is available.
     */
    void a() {
        if (listener != null) {
            listener.onNoNewVersionDetected();
        }
    }

    /**
     * The version file download timed out.
     */
    void d() {
        if (listener != null) {
            listener.onVersionFileDownloadTimeout();
        }
    }

    void newVersionDetected(int currentVersion) {
        if (listener != null) {
            listener.onNewVersionDetected(currentVersion);
        }
    }

    public void downloadMetadataFinished(int remoteMapVersion) {
        SKLogging.writeLog(SKVersioningManager.a, "Metadata downloaded for version " + remoteMapVersion, (byte) 0);
    }
}
