// Stand-in for the map engine's resource download callback (com.zentatec.ngx), written from the app's callers.
package com.zentatec.ngx;

public interface SKMapsDownloadListener {

    void onDownloading();

    void onDownloadFailed();

    void onDownloadFinished();
}
