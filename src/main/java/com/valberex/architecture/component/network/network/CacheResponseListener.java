/*
 * Response listener that also receives a cached copy before the network result.
 */
package com.valberex.architecture.component.network.network;

import com.android.volley.Response;

public interface CacheResponseListener<T> extends Response.Listener<T> {

    void onCacheAvailable(T data);
}
