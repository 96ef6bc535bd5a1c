// Stand-in for the map engine's map versioning callbacks (com.zentatec.ngx.versioning.listeners), written from the app's callers.
package com.zentatec.ngx.versioning.listeners;

public interface SKMapVersioningListener {

    void onMapVersionSet(int newVersion);

    void onNewVersionDetected(int currentVersion);

    void onVersionFileDownloadTimeout();

    void onNoNewVersionDetected();
}
