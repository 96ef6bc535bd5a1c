/*
 * Supplies the process-wide DebugStateModel. The first getInstance_ call builds it around the
 * application context, and every later call returns that same object.
 */
package com.valberex.architecture.component.shared;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One shared instance per process, created on first request.
 */
public final class DebugStateModel_
    extends DebugStateModel
{

    private static DebugStateModel_ instance_;
    private Context context_;

    private DebugStateModel_(Context context) {
        context_ = context;
    }

    public static DebugStateModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the bean is built and the previous one is
            // restored afterward, so construction runs with no notifier set.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DebugStateModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
