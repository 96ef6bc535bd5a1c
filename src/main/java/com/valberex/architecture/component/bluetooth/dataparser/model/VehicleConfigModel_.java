/*
 * Single process-wide instance of VehicleConfigModel, built on first request with the application
 * context. init_ sets the user-vehicle model, then runs afterInject, which subscribes to it and
 * loads the config at once.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import android.content.Context;

import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleConfigModel_
    extends VehicleConfigModel {
  private Context context_;
  private static VehicleConfigModel_ instance_;

  private VehicleConfigModel_(Context context) {
    context_ = context;
  }

  /**
   * The instance is built once, on the first call; later context arguments are ignored.
   */
  public static VehicleConfigModel_ getInstance_(Context context) {
    if (instance_ == null) {
      // No notifier is active while the singleton is built, so nothing in its setup binds to a
      // view; the caller's notifier is put back afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new VehicleConfigModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    // Must be set before afterInject, which adds a listener to this model and reads it.
    userVehicleModel = UserVehicleModel_.getInstance_(context_);
    afterInject();
  }
}
