/*
 * Common base for the app's Volley requests. It carries the caller's headers and listeners,
 * decodes the response body as UTF-8 and parses it into the target type with Gson, and sends
 * errors through a static, process-wide list of interceptors before the error listener. The
 * constructor used picks the target as either a Class or a TypeToken; with neither, a successful
 * response delivers null. Every request turns off Volley's cache and uses a one-minute timeout
 * with no retries, and the static LOG flag switches the logging.
 */
package com.valberex.architecture.component.network.network;

import android.util.Log;

import androidx.annotation.CallSuper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valberex.architecture.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Extend this class to provide classes with information in order to parse
 * the response and get logging.
 * To add request wide error handling, you can add functionality in the deliverError method
 *
 * @param <T> Type this request will return
 */
public abstract class BaseRequest<T> extends Request<T> {
    /**
     * Shared Gson instance, also used by subclasses in this package for bodies and cached data.
     */
    static final Gson GSON = new Gson();

    /**
     * Global switch for the request, response and error logging below; it is false unless set
     * elsewhere.
     */
    public static Boolean LOG = false;

    public interface Interceptor {
        /**
         * @param volleyError   the error to deliver
         * @param request       the failed request
         * @param errorListener the request's error listener
         * @return true to stop event propagation
         */
        boolean intercept(VolleyError volleyError, Request request, ValberexErrorListener errorListener);
    }

    /**
     * Shared by all requests and kept in insertion order; addInterceptor skips an interceptor
     * already in the list by equals.
     */
    private static final List<Interceptor> interceptors = new ArrayList<>();
    public static void addInterceptor(Interceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    private final Response.Listener<T> listener;
    private final ValberexErrorListener errorListener;
    private final Map<String, String> headers;
    /**
     * The constructors set at most one of clazz and typeToken; parseNetworkResponse checks clazz
     * first.
     */
    private Class<T> clazz;
    private TypeToken<T> typeToken;

    BaseRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                Response.Listener<T> listener, ValberexErrorListener errorListener) {
        this(method, url, headers, listener, errorListener);
        this.clazz = clazz;
    }

    BaseRequest(int method, String url, Map<String, String> headers,
                Response.Listener<T> listener, ValberexErrorListener errorListener, TypeToken<T> typeToken) {
        this(method, url, headers, listener, errorListener);
        this.typeToken = typeToken;
    }

    private BaseRequest(int method, String url, Map<String, String> headers,
                        Response.Listener<T> listener, ValberexErrorListener errorListener) {
        // Volley's own error listener is null because errors reach errorListener through
        // deliverError instead.
        super(method, url, null);
        this.headers = headers;
        this.listener = listener;
        this.errorListener = errorListener;
        this.setShouldCache(false);
        // One minute is 60000 ms; zero retries means a timed-out request fails at once rather than
        // being sent again.
        this.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.MINUTES.toMillis(1),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) listener.onResponse(response);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // A body that does not parse as the target type raises JsonSyntaxException, which becomes
        // a ParseError and ends up in deliverError.
        logResponse(response);
        try {
            String json = new String(
                    response.data, StandardCharsets.UTF_8);
            if (clazz != null) {
                return Response.success(
                        GSON.fromJson(json, clazz),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else if (typeToken != null) {
                return Response.success(
                        GSON.fromJson(json, typeToken.getType()),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // Reached when no parse target is set, as for DeleteRequest, so the listener
                // receives null.
                return Response.success(
                        null,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @CallSuper
    @Override
    public void deliverError(VolleyError error) {
        Log.i("Request", "deliverError() called with: error = [" + new Gson().toJson(error) + "]");

        // Interceptors run in registration order; the first to return true takes the error, and
        // errorListener is not called.
        for (Interceptor interceptor : interceptors) {
            boolean stopDeliveringError = interceptor.intercept(error, this, errorListener);
            if (stopDeliveringError) return;
        }

        // The listener gets both the raw Volley error and the parsed RequestError, which may be
        // null.
        errorListener.onErrorResponse(error, parseValberexRequestErrorFromVolleyError(error));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Volley calls this when the network fails, so the request is logged here along with the
        // error status.
        logRequest();
        logError(volleyError);
        return super.parseNetworkError(volleyError);
    }

    private void logError(VolleyError error) {
        if (!LOG) return;

        if (error.networkResponse != null) {
            Utils.logi("Status: " + error.networkResponse.statusCode);
        }
    }

    private void logResponse(NetworkResponse response) {
        if (!LOG) return;

        logRequest();
        try {
            Utils.logi("Status: " + response.statusCode + " took " + response.networkTimeMs + "ms");
            Utils.logi("Response: " + new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void logRequest() {
        if (!LOG) return;

        Utils.logi(printMethod() + " " + this.getUrl());
        try {
            for (Map.Entry<String, String> header : this.getHeaders().entrySet()) {
                Utils.logi("Header [" + header.getKey() + "]: " + header.getValue());
            }
            // getBody is null for requests without a body, such as the GET and DELETE types here.
            if (this.getBody() != null)
                Utils.logi("Body: " + new String(this.getBody()));
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        Utils.logi("----");
    }

    private String printMethod() {
        switch (this.getMethod()) {
            case Method.GET:
                return "GET";
            case Method.POST:
                return "POST";
            case Method.PUT:
                return "PUT";
            case Method.DELETE:
                return "DELETE";
        }
        // Any other Volley method code is logged as UNKNOWN.
        return "UNKNOWN";
    }

    private RequestError parseValberexRequestErrorFromVolleyError(VolleyError error) {
        // No network response at all is reported as 411
        if (error != null && error.networkResponse == null) {
            return new RequestError(411, null);
        }
        else if (error == null ||
                error.networkResponse.data == null ||
                error.networkResponse.headers == null ||
                !"application/json".equals(error.networkResponse.headers.get("Content-Type")))
            return null;

        // Reached only when data and headers exist and Content-Type equals application/json
        // exactly, so a header with parameters appended returns null; a body that does not parse
        // as RequestError also returns null.
        try {
            return GSON.fromJson(new String(error.networkResponse.data), RequestError.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
