/*
 * GET request whose response is parsed either by Class or, for generic types, by TypeToken; both
 * constructors pass straight to BaseRequest.
 */
package com.valberex.architecture.component.network.network;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GetRequest<T> extends BaseRequest<T> {

    public GetRequest(String url, TypeToken<T> clazz, Map<String, String> headers,
                      Response.Listener<T> listener, ValberexErrorListener errorListener) {
        // In the TypeToken form the token is the last BaseRequest argument, which selects the
        // TypeToken constructor.
        super(Method.GET, url, headers, listener, errorListener, clazz);
    }

    public GetRequest(String url, Class<T> clazz, Map<String, String> headers,
                      Response.Listener<T> listener, ValberexErrorListener errorListener) {
        super(Method.GET, url, clazz, headers, listener, errorListener);
    }
}
