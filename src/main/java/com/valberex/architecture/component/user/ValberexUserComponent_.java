/*
 * Lazily created single instance of the user component. On first access it builds the component
 * around the application context and fills every injected field. These are the preference storage
 * and the shared instances of the models, topic handler, model binder, Volley handler and header
 * helper. afterInject runs last, after all fields are set, and it registers the 401 interceptor.
 * Later calls return the same instance and ignore the context passed in.
 */
package com.valberex.architecture.component.user;

import android.content.Context;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.model.UserApiContextModel_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.notification.model.NotificationKeyModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexUserComponent_ extends ValberexUserComponent {

  /**
   * Application context captured at creation; init_ also copies it into the base class's context
   * field.
   */
  private Context context_;

  private static ValberexUserComponent_ instance_;

  private ValberexUserComponent_(Context context) {
    context_ = context;
  }

  public static ValberexUserComponent_ getInstance_(Context context) {
    if (instance_ == null) {
      // No view notifier is current while the beans are built, so none of them registers with a
      // notifier belonging to a view under construction.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // Keeps the application context, not the caller's, so the long-lived instance holds no
      // activity.
      instance_ = new ValberexUserComponent_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    persistentStorage = new UserPersistentStorage_(context_);
    topicHandler = TopicHandlerImpl_.getInstance_(context_);
    modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
    userModel = UserModel_.getInstance_(context_);
    sessionModel = SessionModel_.getInstance_(context_);
    userVehicleModel = UserVehicleModel_.getInstance_(context_);
    userApiContextModel = UserApiContextModel_.getInstance_(context_);
    notificationKeyModel = NotificationKeyModel_.getInstance_(context_);
    volleyHandler = VolleyHandler_.getInstance_(context_);
    headerHelper = HeaderHelper_.getInstance_(context_);
    // Set before afterInject because the 401 interceptor builds its temporary Volley queue from
    // this context.
    context = context_;
    // Runs only after every field is assigned, since the interceptor and the bound listeners read
    // these fields.
    afterInject();
  }

}
