/*
 * Process-wide byte store keyed by string, backed by Volley's DiskBasedCache in the app cache
 * directory; CachingGetRequest uses request URLs as keys.
 */
package com.valberex.architecture.component.network.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class CacheStorage {

    private DiskBasedCache diskBasedCache;

    @RootContext
    protected void init(Context context) {
        diskBasedCache = new DiskBasedCache(context.getCacheDir());
        // initialize reads the cache directory on the calling thread, so the first getInstance_
        // call bears that cost.
        diskBasedCache.initialize();
    }

    public void putCache(String key, byte[] data) {
        // Entries carry only data, with no headers or expiry.
        Cache.Entry entry = new Cache.Entry();
        entry.data = data;
        diskBasedCache.put(key, entry);
    }

    public byte[] getCache(String key) {
        Cache.Entry entry = diskBasedCache.get(key);
        return entry == null ? null : entry.data;
    }

    public void clearCache() {
        Log.i(TAG, "clearCache()");
        diskBasedCache.clear();
    }

    private static final String TAG = "CacheStorage";
}
