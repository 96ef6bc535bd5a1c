// Stand-in for the map engine's map versioning (com.zentatec.ngx.versioning): no map files and no downloads; holds the members the project's versioning files use.
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;

public class SKVersioningManager {

    /**
     * Log tag.
     */
    static final String a = "SKVersioningManager";

    private static SKVersioningManager instance;

    final VersioningCoreService b = new VersioningCoreService();
    final VersioningListenerDispatcher c = new VersioningListenerDispatcher();
    /**
     * Whether the version check was requested at start-up.
     */
    boolean d;

    public static synchronized SKVersioningManager getInstance() {
        if (instance == null) {
            instance = new SKVersioningManager();
        }
        return instance;
    }

    public void setMapVersioningListener(SKMapVersioningListener listener) {
        c.setListener(listener);
    }

    /**
     * Continues after a version file arrived: the listener learns of a new version, given the
     * current one.
     */
    void a() {
        c.newVersionDetected(b.getMapVersion());
    }
}
