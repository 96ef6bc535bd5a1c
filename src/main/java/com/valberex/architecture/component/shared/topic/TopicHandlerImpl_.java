/*
 * Subclass of TopicHandlerImpl that supplies the single shared instance, created from the
 * application context on the first request. getInstance_ builds and initialises it once and then
 * keeps returning the cached object.
 */
package com.valberex.architecture.component.shared.topic;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicHandlerImpl_
    extends TopicHandlerImpl
{

    private Context context_;
    private static TopicHandlerImpl_ instance_;

    private TopicHandlerImpl_(Context context) {
        context_ = context;
    }

    public static TopicHandlerImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is cleared while the instance is built and restored
            // right after.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context outlives any Activity passed in, so the cached instance
            // never holds an Activity.
            instance_ = new TopicHandlerImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
