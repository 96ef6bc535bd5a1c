// Stand-in for the map engine's tile cache (com.zentatec.ngx.cache): there are no tiles, only the limit is kept.
package com.zentatec.ngx.cache;

public class SKTilesCacheManager {

    private static SKTilesCacheManager instance;

    private long cacheSizeLimit;

    public static synchronized SKTilesCacheManager getInstance() {
        if (instance == null) {
            instance = new SKTilesCacheManager();
        }
        return instance;
    }

    public void setCacheSizeLimit(long cacheSizeLimit) {
        this.cacheSizeLimit = cacheSizeLimit;
    }
}
