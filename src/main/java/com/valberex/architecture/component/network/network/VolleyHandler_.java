/*
 * Supplies the singleton VolleyHandler: getInstance_ creates it once from the application context,
 * then init_ fills its injected fields.
 */
package com.valberex.architecture.component.network.network;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VolleyHandler_
    extends VolleyHandler
{

    private Context context_;
    private static VolleyHandler_ instance_;

    private VolleyHandler_(Context context) {
        context_ = context;
    }

    /**
     * The view-change notifier is set to null while the bean is built and restored afterwards.
     * Later calls reuse instance_ and ignore their context argument.
     */
    public static VolleyHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new VolleyHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * cacheStorage comes from its own singleton accessor; context is the application context, so
     * getRequestQueue caches under the app's directory.
     */
    private void init_() {
        cacheStorage = CacheStorage_.getInstance_(context_);
        context = context_;
    }

}
