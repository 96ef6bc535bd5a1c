/*
 * Lazily builds the single repository component and fills its fields by hand. The first
 * getInstance_ call creates it with the application context. init_ then fetches the topic handler,
 * the listener binder and the three model singletons before running afterInject, so the listener
 * chain is only attached to populated models.
 */
package com.valberex.architecture.component.user.repository;

import android.content.Context;

import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexUserRepositoryComponent_
        extends ValberexUserRepositoryComponent {

    private Context context_;

    private ValberexUserRepositoryComponent_(Context context) {
        context_ = context;
    }

    public static ValberexUserRepositoryComponent_ getInstance_(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (instance_ == null) {
            // The current view-change notifier is swapped for null while the bean is built and
            // restored afterwards, so construction does not register with it.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ValberexUserRepositoryComponent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static ValberexUserRepositoryComponent_ instance_;

    private void init_() {
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        sessionModel = SessionModel_.getInstance_(context_);
        userModel = UserModel_.getInstance_(context_);
        userVehicleModel = UserVehicleModel_.getInstance_(context_);
        context = context_;
        afterInject();
    }

}
