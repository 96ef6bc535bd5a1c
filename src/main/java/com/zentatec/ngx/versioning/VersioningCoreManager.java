/*
 * Binds map versioning to the ngnative JNI library. The static block loads the library when the
 * class is initialised, and the native methods query local and remote map versions, fetch metadata
 * and switch or delete versions. The constructor registers two private Java methods that native
 * code then calls back by name. Those callbacks route version-file and metadata results to the
 * SKVersioningManager singleton.
 */
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.SKLogging;

class VersioningCoreManager {

    private native int[] getlocalmapversionlistthirdparty();

    private native int getlocalmapversionthirdparty();

    private native int setversioncallbacks(String id, String newversioncallback, String metadatacallback);

    private native boolean updatetothirdpartyversion(int version);

    private native void deletethirdpartymapversion(int version);

    static {
        //Load the JNI library
        System.loadLibrary("ngnative");
    }

    native int getlocalmapversion();

    native int[] getlocalmapversionlist();

    native SKVersionInformation[] getremotemapversionlist();

    native int updatemapversionstatus();

    native boolean downloadmetadata(int version);

    native int metadatastatus(int version);

    native boolean updatetoversion(int version);

    native boolean updatemapversion(int version);

    native void deletemapversion(int version);

    /**
     * VersioningCoreManager constructor
     */
    VersioningCoreManager() {
        // The strings must match this class's slash-separated path and the two private callback
        // method names exactly, so renaming or moving the class or either callback breaks delivery
        // from native code; the returned int is ignored.
        setversioncallbacks("com/zentatec/ngx/versioning/VersioningCoreManager", "newversioncallback", "metadatacallback");
    }

    /**
     * API callback - to status of updating version
     */
    private void newversioncallback() {

        SKVersioningManager manager;
        int status;

        manager = SKVersioningManager.getInstance();

        // The status is read once and reused by both switches below, so the logged status and the
        // action taken always agree.
        status = manager.b.a();

        // Version file update status: 0 done, 1 in process, -1 nothing to update, -2 timeout
        switch (status) {
            case -1:
                SKLogging.writeLog(SKVersioningManager.a, "Version file update status = -1 nothing to update", (byte) 0);
                break;
            case 0:
                SKLogging.writeLog(SKVersioningManager.a, "Version file update status = 0  success ", (byte) 0);
                break;
            case -2:
                SKLogging.writeLog(SKVersioningManager.a, "Version file update status = -2 timeout ", (byte) 0);
                break;
            case 1:
                SKLogging.writeLog(SKVersioningManager.a, "Version file update status = 1 in process", (byte) 0);
                break;
            default:
                SKLogging.writeLog(SKVersioningManager.a, "UNKNOWN version file update status", (byte) 1);
        }

        if (manager.d) {
            SKLogging.writeLog(SKVersioningManager.a, "Request done at  startup ", (byte) 0);
        } else {
            SKLogging.writeLog(SKVersioningManager.a, "Request was NOT done at startup ", (byte) 0);
        }

        // Status -1 is handled like 0 (manager.a()) only when manager.d is true, logged as a
        // request made at startup; otherwise c.a() is called. Status 1 takes no action here.
        switch (status) {
            case -1:
                if (manager.d) {
                    manager.a();
                } else {
                    // No new map version is available
                    SKLogging.writeLog(SKVersioningManager.a, " No version detected  status = -1 ", (byte) 0);
                    manager.c.a();
                }
                break;
            case 0:
                manager.a();
                break;
            case 1:
                break;
            // A timeout is reported through c.d() rather than retried in this method.
            case -2:
                SKLogging.writeLog(SKVersioningManager.a, " Timeout for downloading the version file ", (byte) 0);
                manager.c.d();
                break;
            default:
                break;
        }
    }

    /**
     * API callback - Triggered when requested metadata is downloaded
     *
     * @param remoteMapVersion the remote map version used
     */
    private void metadatacallback(int remoteMapVersion) {
        SKVersioningManager manager = SKVersioningManager.getInstance();
        SKLogging.writeLog(SKVersioningManager.a, "Meta data callback " + remoteMapVersion, (byte) 0);
        // The version number from native code is forwarded unchanged to the download-finished
        // handler.
        manager.c.downloadMetadataFinished(remoteMapVersion);
    }
}
