/*
 * Builds a new GoogleGeocoder on every getInstance_ call instead of sharing one, and copies the
 * given context into its injected context field; rebind replaces that context later.
 */
package com.valberex.architecture.component.navigation.geocoder;

import android.content.Context;

public final class GoogleGeocoder_
    extends GoogleGeocoder
{

    private Context context_;

    private GoogleGeocoder_(Context context) {
        context_ = context;
        init_();
    }

    public static GoogleGeocoder_ getInstance_(Context context) {
        return new GoogleGeocoder_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Replaces the stored context; lookups started after this build their Geocoder with the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
