/*
 * Creates the single navigation component on the first request and binds it to the application
 * context. Before afterInject runs, it fills the injected fields: the preferences wrapper and the
 * shared topic handler, model binder and user model singletons. Later calls return the stored
 * instance untouched.
 */
package com.valberex.architecture.component.navigation;

import android.content.Context;

import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.UserModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexNavigationComponent_
    extends ValberexNavigationComponent
{

    private static ValberexNavigationComponent_ instance_;
    private Context context_;

    private ValberexNavigationComponent_(Context context) {
        context_ = context;
    }

    public static ValberexNavigationComponent_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ValberexNavigationComponent_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // A new preferences wrapper is created here, but it reads the same default
        // SharedPreferences file as any other wrapper.
        persistentStorage = new NavigationPersistentStorage_(context_);
        // Topic handler, binder and user model are each fetched as their own singletons, keyed to
        // the same application context.
        topicHandler = TopicHandlerImpl_.getInstance_(context_);
        modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
        userModel = UserModel_.getInstance_(context_);
        // Sets the base class's context field to the application context.
        context = context_;
        // Runs last, after every field above is set, so userModel, persistentStorage and the
        // binder are all non-null when setup and model binding happen.
        afterInject();
    }

}
