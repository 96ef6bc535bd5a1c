/*
 * Application-wide holder of the single Volley RequestQueue and of the CacheStorage bean, which
 * network code reaches through this object.
 */
package com.valberex.architecture.component.network.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class VolleyHandler {

    @RootContext
    Context context;

    @Bean
    CacheStorage cacheStorage;

    private RequestQueue requestQueue;

    /**
     * Created on first call. Responses are cached on disk under the app's cache directory and
     * requests go out through HurlStack. The pool size of 1 means a single network dispatcher
     * thread, so queued requests are sent one after another.
     */
    public RequestQueue getRequestQueue() {

        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(context.getCacheDir()), new BasicNetwork(new HurlStack()), 1);
            // Starts a RequestQueue to process incoming network requests on a background thread.
            requestQueue.start();
        }
        return requestQueue;
    }

    public CacheStorage getCacheStorage(){
        return cacheStorage;
    }


}
