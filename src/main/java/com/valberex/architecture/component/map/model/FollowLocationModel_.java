/*
 * Lazily creates one FollowLocationModel_ per process, built on the application context, so every
 * caller of getInstance_ shares the same flag.
 */
package com.valberex.architecture.component.map.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowLocationModel_
        extends FollowLocationModel {

  private static FollowLocationModel_ instance_;

  private Context appContext_;

  private FollowLocationModel_(Context context) {
    appContext_ = context;
  }

  private void init_() {
  }

  public static FollowLocationModel_ getInstance_(Context context) {
    if (instance_ == null) {
      // The global view notifier is cleared while the bean is built, so it registers with no view
      // under construction, then the previous one is restored.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new FollowLocationModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

}
