/*
 * Builds Volley PUT requests whose body is always params serialized to JSON by BodyRequest's
 * objectToJsonBytes and sent as application/json, with the class, headers and callbacks passed
 * straight through.
 */
package com.valberex.architecture.component.network.network;

import com.android.volley.Response;

import java.util.Map;

public class PutRequest<T> extends BodyRequest<T> {

    public PutRequest(String url,
                      Object params,
                      Class<T> clazz,
                      Map<String, String> headers,
                      Response.Listener<T> listener,
                      ValberexErrorListener valberexErrorListener) {
        super(Method.PUT,
                url,
                clazz,
                headers,
                listener,
                valberexErrorListener,
                "application/json",
                objectToJsonBytes(params));
    }
}
