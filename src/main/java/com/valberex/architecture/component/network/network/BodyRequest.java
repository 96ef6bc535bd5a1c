/*
 * Adds a fixed body and content type to BaseRequest for methods that send data. Both come from the
 * subclass constructor and go to Volley unchanged, and only the Class-based parse target is
 * offered.
 */
package com.valberex.architecture.component.network.network;

import com.android.volley.Response;
import com.valberex.architecture.Utils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class BodyRequest<T> extends BaseRequest<T> {
    static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_JPEG = "image/jpeg";

    private final String contentType;
    private final byte[] body;

    BodyRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                Response.Listener<T> listener, ValberexErrorListener errorListener, String contentType, byte[] body) {
        super(method, url, clazz, headers, listener, errorListener);
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    static byte[] objectToJsonBytes(Object object) {
        Utils.logd("parsing : " + object.toString());
        // Serializes with the shared GSON and encodes as UTF-8 to suit the JSON content type; the
        // object's toString is logged first, so a null object throws.
        return GSON.toJson(object).getBytes(StandardCharsets.UTF_8);
    }
}
