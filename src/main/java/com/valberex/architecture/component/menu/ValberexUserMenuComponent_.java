/*
 * Creates the single ValberexUserMenuComponent_ on first request and injects it: the topic
 * handler, the model listener binder, both menu models and the context are set before afterInject
 * runs. The same instance is returned to every later caller.
 */
package com.valberex.architecture.component.menu;

import android.content.Context;

import com.valberex.architecture.component.menu.model.GpsStateModel_;
import com.valberex.architecture.component.menu.model.UserMenuModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexUserMenuComponent_
        extends ValberexUserMenuComponent {

  private static ValberexUserMenuComponent_ instance_;

  private Context appContext_;

  private ValberexUserMenuComponent_(Context context) {
    appContext_ = context;
  }

  private void init_() {
    topicHandler = TopicHandlerImpl_.getInstance_(appContext_);
    modelListenerBinder = ModelListenerBinderImpl_.getInstance_(appContext_);
    userMenuModel = UserMenuModel_.getInstance_(appContext_);
    gpsStateModel = GpsStateModel_.getInstance_(appContext_);
    // The stored application context is used here, not the caller's, so the singleton does not
    // keep the context it was first asked with.
    context = appContext_;
    // Runs last, once every field it may use is set.
    afterInject();
  }

  public static ValberexUserMenuComponent_ getInstance_(Context context) {
    if (instance_ == null) {
      // The global notifier is cleared so the component is tied to no view under construction, and
      // restored after init_.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new ValberexUserMenuComponent_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

}
