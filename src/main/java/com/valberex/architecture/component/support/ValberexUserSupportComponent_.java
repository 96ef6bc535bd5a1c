/*
 * Lazily creates and wires the single ValberexUserSupportComponent instance. The first
 * getInstance_ call builds it on the application context, injects the topic handler, model binder
 * and context, then runs afterInject; later calls return the same object.
 */
package com.valberex.architecture.component.support;

import android.content.Context;

import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexUserSupportComponent_ extends ValberexUserSupportComponent {
    private static ValberexUserSupportComponent_ instance_;
    private Context context_;

    private ValberexUserSupportComponent_(final Context context) {
        context_ = context;
    }

    public static ValberexUserSupportComponent_ getInstance_(final Context context) {

        if (instance_ == null) {
            // The current view-change notifier is detached while the instance is built and
            // restored afterwards, so building it registers nothing with a view under
            // construction.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ValberexUserSupportComponent_(context.getApplicationContext());
            instance_.init_();

            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }

        return instance_;

    }

    private void init_() {
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        context = context_;
        afterInject();
    }

}
