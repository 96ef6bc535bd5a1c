/*
 * GET request that first hands any cached copy of the response to the listener, then, when the
 * network answers with status 200, stores the raw body under the URL for the next request. The
 * cached copy is delivered from inside the constructor, on the thread that builds the request and
 * before it is queued.
 */
package com.valberex.architecture.component.network.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The cache is keyed by the request URL.
 * Caching a response will replace any older response for that URL
 *
 * @param <T> Return type of the request. Will be returned on the CacheResponseListener.onCacheAvailable() method
 */
public class CachingGetRequest<T> extends GetRequest<T> {
    private final String url;
    private final CacheStorage cacheStorage;

    public CachingGetRequest(String url, TypeToken<T> clazz, Map<String, String> headers,
                             CacheStorage cacheStorage, CacheResponseListener<T> listener, ValberexErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
        this.url = url;
        this.cacheStorage = cacheStorage;
        returnCache(url, cacheStorage, clazz, listener);
    }

    public CachingGetRequest(String url, Class<T> clazz, Map<String, String> headers,
                             CacheStorage cacheStorage, CacheResponseListener<T> listener, ValberexErrorListener errorListener) {
        super(url, clazz, headers, listener, errorListener);
        this.url = url;
        this.cacheStorage = cacheStorage;
        returnCache(url, cacheStorage, TypeToken.get(clazz), listener);
    }

    private void returnCache(String url, CacheStorage cacheStorage, TypeToken<T> clazz, CacheResponseListener<T> listener) {
        byte[] data = cacheStorage.getCache(url);
        // A missing entry, or one that no longer parses as the target type, is skipped silently
        // and only the network result arrives.
        if (data == null) return;
        T cached;
        try {
            cached = GSON.fromJson(new String(data), clazz.getType());
        } catch (JsonParseException e) {
            return;
        }
        listener.onCacheAvailable(cached);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Stored before parsing, so a 200 body that fails to parse is still cached and is then
        // skipped by returnCache on the next request.
        if (response.statusCode == 200 && response.data != null) {
            storeCache(response.data);
        }
        return super.parseNetworkResponse(response);
    }

    private void storeCache(byte[] data) {
        cacheStorage.putCache(url, data);
    }
}
