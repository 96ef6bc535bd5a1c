/*
 * Lazily builds one shared FaqModel_ bound to the application context, and returns that same
 * instance on every later call.
 */
package com.valberex.architecture.component.support.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaqModel_
    extends FaqModel
{

    private Context context_;
    private static FaqModel_ instance_;

    private FaqModel_(Context context) {
        context_ = context;
    }

    public static FaqModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view-change notifier while the bean is built and restores the
            // previous one afterwards, so the singleton is built outside any notifier a caller has
            // installed.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FaqModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
