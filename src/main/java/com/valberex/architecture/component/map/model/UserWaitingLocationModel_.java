/*
 * Lazily creates one UserWaitingLocationModel_ per process on the application context, so the
 * button that sets the flag and any reader share the same instance.
 */
package com.valberex.architecture.component.map.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserWaitingLocationModel_
        extends UserWaitingLocationModel {

  private static UserWaitingLocationModel_ instance_;

  private Context appContext_;

  private UserWaitingLocationModel_(Context context) {
    appContext_ = context;
  }

  private void init_() {
  }

  public static UserWaitingLocationModel_ getInstance_(Context context) {
    if (instance_ == null) {
      // Clearing the global notifier keeps this bean from registering with a view being built at
      // the time; the old notifier is put back afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new UserWaitingLocationModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

}
