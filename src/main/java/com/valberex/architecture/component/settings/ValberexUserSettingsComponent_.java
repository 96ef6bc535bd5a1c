/*
 * Builds and wires the one shared settings component. The first getInstance_ call creates it from
 * the application context, fills the inherited fields with the other shared instances, and then
 * runs afterInject. Every later call returns that same object without building it again.
 */
package com.valberex.architecture.component.settings;

import android.content.Context;

import com.valberex.architecture.component.settings.model.UserUnitsModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexUserSettingsComponent_
        extends ValberexUserSettingsComponent {

    private static ValberexUserSettingsComponent_ instance_;

    private Context context_;

    private ValberexUserSettingsComponent_(Context context) {
        context_ = context;
    }

    @SuppressWarnings("unused")
    public static ValberexUserSettingsComponent_ getInstance_(Context context) {
        if (instance_ == null) {
            // The shared view notifier is cleared while the component is built, so the build
            // attaches nothing to a view that is being set up at that moment. The caller's
            // notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Storing the application context, not the caller's context, keeps this long-lived
            // instance from holding on to an activity.
            instance_ = new ValberexUserSettingsComponent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        userUnitsModel = UserUnitsModel_.getInstance_(context_);
        userLanguageModel = UserLanguageModel_.getInstance_(context_);
        context = context_;
        // afterInject runs last, once every field, including context, has been assigned.
        afterInject();
    }

}
