/*
 * Builds Volley POST requests on top of BodyRequest, which carries the method, target class,
 * headers, callbacks, content type and body bytes. One constructor serializes any object to JSON
 * through BodyRequest's objectToJsonBytes. The other sends bytes the caller supplies, under a
 * content type the caller chooses.
 */
package com.valberex.architecture.component.network.network;

import com.android.volley.Response;

import java.util.Map;

public class PostRequest<T> extends BodyRequest<T> {

    private static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Public so callers of the raw-bytes constructor can send an image body; the JSON content type
     * stays private to the object constructor.
     */
    public static final String CONTENT_TYPE_JPEG = "image/jpeg";

    /**
     * A null params object gives a null body rather than serialized JSON, while the content type
     * is still declared as JSON.
     */
    public PostRequest(String url,
                       Object params,
                       Class<T> clazz,
                       Map<String, String> headers,
                       Response.Listener<T> listener,
                       ValberexErrorListener valberexErrorListener) {
        super(Method.POST,
                url,
                clazz,
                headers,
                listener,
                valberexErrorListener,
                CONTENT_TYPE_JSON,
                params == null ? null : objectToJsonBytes(params));
    }

    public PostRequest(String url,
                       String contentType,
                       byte[] bytes,
                       Class<T> clazz,
                       Map<String, String> headers,
                       Response.Listener<T> listener,
                       ValberexErrorListener valberexErrorListener) {
        super(Method.POST,
                url,
                clazz,
                headers,
                listener,
                valberexErrorListener,
                contentType,
                bytes);
    }
}
