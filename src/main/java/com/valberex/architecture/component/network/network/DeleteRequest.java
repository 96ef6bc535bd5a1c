/*
 * DELETE request with no parse target, so its success listener always receives null.
 */
package com.valberex.architecture.component.network.network;

import com.android.volley.Response;

import java.util.Map;

public class DeleteRequest extends BaseRequest {

    public DeleteRequest(String url, Map headers, Response.Listener listener, ValberexErrorListener errorListener) {
        super(Method.DELETE, url, headers, listener, errorListener, null);
    }
}
