package com.valberex.architecture.component.network.network;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

/**
 * Called after interceptors have declined the error. With no response at all, requestError has
 * code 411 and a null body.
 */
public interface ValberexErrorListener {
    /**
     * @param e            the volley error
     * @param requestError parsed error body; null when the response carries no JSON error
     */
    void onErrorResponse(@Nullable VolleyError e, @Nullable RequestError requestError);
}
