/*
 * Builds GoogleReverseGeocoder objects bound to an Android Context. The constructor and rebind
 * both store the context, then use init_ to copy it into the inherited context field.
 */
package com.valberex.architecture.component.navigation.reversegeocoder;

import android.content.Context;

@SuppressWarnings("all")
public final class GoogleReverseGeocoder_ extends GoogleReverseGeocoder {


    private Context appContext;

    private GoogleReverseGeocoder_(Context context) {
        appContext = context;
        init_();
    }

    /**
     * Returns a new object on every call.
     */
    public static GoogleReverseGeocoder_ getInstance_(Context context) {
        return new GoogleReverseGeocoder_(context);
    }

    private void init_() {
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
