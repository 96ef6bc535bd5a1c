package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.SKLogging;

import java.util.Iterator;
import java.util.List;

class MapUpdateHelper {

    /**
     * tag used for logging
     */
    private static final String TAG = "MapUpdateHelper";

    /*
    * reference to the VersioningCoreService entity used for updating the map version
    */
    private VersioningCoreService versioningCoreService;

    /**
     * Updates the map data to a specific remote version
     *
     * @param version  the specific remote map version
     * @param mapViews the list containing the available remote map versions
     * @return boolean - True if the update request was accepted
     */
    public final boolean updateToVersion(int version, List<SKVersionInformation> mapViews) {
        // A null or empty list returns false before any service call. The fallback below reads
        // element 0, so this guard is what keeps get(0) from throwing.
        if (mapViews == null || mapViews.isEmpty()) {
            return false;
        }

        boolean mapVersionSet;
        SKVersionInformation searchedVersion = null;
        Iterator<SKVersionInformation> iterator = mapViews.iterator();
        // Linear scan where the first entry with an equal number wins, so later duplicates are
        // never used.
        while (iterator.hasNext()) {
            SKVersionInformation mapView = iterator.next();
            if (mapView.getVersionNumber() == version) {
                searchedVersion = mapView;
                break;
            }
        }
        //check if the version is a valid map version
        if (searchedVersion == null) {
            // An unmatched version still triggers an update, using the first list entry, which the
            // log treats as the latest. This relies on the list order.
            mapVersionSet = versioningCoreService.d(mapViews.get(0).getVersionNumber());
            SKLogging.writeLog(TAG, " Map was not updated to requested remote version  = " + version + " because it is not a valid map version", (byte) 0);
            SKLogging.writeLog(TAG, " Map was updated to latest remote version  = " + mapViews.get(0).getVersionNumber() + " mapVersionSet =" + mapVersionSet, (byte) 0);
        } else {
            mapVersionSet = versioningCoreService.d(searchedVersion.getVersionNumber());
            SKLogging.writeLog(TAG, " Map was updated to requested remote version  = " + version + " mapVersionSet=" + mapVersionSet, (byte) 0);
        }
        // Both branches return whatever the service call returned.
        return mapVersionSet;
    }

    /**
     * MapUpdateHelper constructor
     *
     * @param versioningCoreService reference to the VersioningCoreService
     */
    MapUpdateHelper(VersioningCoreService versioningCoreService) {
        this.versioningCoreService = versioningCoreService;
    }
}
