// Stand-in for the map engine's versioning service (com.zentatec.ngx.versioning), holding the members the project's versioning files use.
package com.zentatec.ngx.versioning;

/**
 * There are no map files and no version file to download, so the version-file status is -1
 * (nothing to update).
 */
class VersioningCoreService {

    private static final int STATUS_NOTHING_TO_UPDATE = -1;

    private int mapVersion;

    /**
     * Version-file status: 0 done, 1 in progress, -1 nothing to update, -2 timeout.
     */
    int a() {
        return STATUS_NOTHING_TO_UPDATE;
    }

    /**
     * Switches to the given map version; true when accepted.
     */
    boolean d(int version) {
        mapVersion = version;
        return true;
    }

    int getMapVersion() {
        return mapVersion;
    }
}
