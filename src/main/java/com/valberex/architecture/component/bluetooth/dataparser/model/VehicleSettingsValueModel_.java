/*
 * Lazily creates the one VehicleSettingsValueModel instance on the application context, with the
 * view-change notifier cleared during construction and restored afterwards. Later getInstance_
 * calls return that same instance, and init_ has nothing to inject.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleSettingsValueModel_
    extends VehicleSettingsValueModel {
  private Context context_;
  private static VehicleSettingsValueModel_ instance_;

  private VehicleSettingsValueModel_(Context context) {
    context_ = context;
  }

  public static VehicleSettingsValueModel_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new VehicleSettingsValueModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
  }
}
