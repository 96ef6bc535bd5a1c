/*
 * Builds ZentatecRouteCalculator objects for a Context, a new one on each getInstance_ call.
 * Construction and rebind both run afterInject, which re-registers the route listener and creates
 * a fresh Handler.
 */
package com.valberex.architecture.component.navigation.routecalculator;

import android.content.Context;

@SuppressWarnings("all")
public final class ZentatecRouteCalculator_ extends ZentatecRouteCalculator {


    private Context appContext;

    private ZentatecRouteCalculator_(Context context) {
        appContext = context;
        init_();
    }

    public static ZentatecRouteCalculator_ getInstance_(Context context) {
        return new ZentatecRouteCalculator_(context);
    }

    private void init_() {
        afterInject();
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
