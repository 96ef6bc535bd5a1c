/*
 * Holds the single CacheStorage instance. The first getInstance_ call creates it with the
 * application context and runs init, which opens the disk cache before the instance is returned.
 */
package com.valberex.architecture.component.network.network;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CacheStorage_
    extends CacheStorage
{

    private static CacheStorage_ instance_;
    private Context context_;

    private CacheStorage_(Context context) {
        context_ = context;
    }

    public static CacheStorage_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, so the long-lived
            // singleton does not hold on to a shorter-lived context.
            instance_ = new CacheStorage_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        init(context_);
    }

}
