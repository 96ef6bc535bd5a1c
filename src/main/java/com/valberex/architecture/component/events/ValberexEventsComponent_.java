/*
 * Lazily creates one shared ValberexEventsComponent_ and fills the topic handler, model binder and
 * context it inherits, then calls afterInject. The constructor is private, so getInstance_ is the
 * only way to obtain it.
 */
package com.valberex.architecture.component.events;

import android.content.Context;

import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexEventsComponent_
    extends ValberexEventsComponent
{

    private Context context_;
    private static ValberexEventsComponent_ instance_;

    private ValberexEventsComponent_(Context context) {
        context_ = context;
    }

    public static ValberexEventsComponent_ getInstance_(Context context_) {
        if (instance_ == null) {
            // Clears the static view notifier while building, so beans created during injection do
            // not register with whatever screen notifier is active; the previous one is put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // holds no activity.
            instance_ = new ValberexEventsComponent_(context_.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
