/*
 * Lazily creates the single user model and loads any saved user from storage on first creation.
 */
package com.valberex.architecture.component.user.repository.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserModel_
  extends UserModel {

  private Context context_;

  private UserModel_(Context context) {
    context_ = context;
  }

  public static UserModel_ getInstance_(Context context) {
    // Later calls skip this block and return the already loaded instance.
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
      // Holding the application context keeps the singleton from pinning a shorter-lived context.
      instance_ = new UserModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }

  private static UserModel_ instance_;

  private void init_() {
    getDataFromStorage(context_);
  }

}
