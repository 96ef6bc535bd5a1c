/*
 * Creates the selection model once and keeps it in a static field, built on the application
 * context, and later calls return that same instance. Creation wires the offer model from its own
 * shared instance, then runs afterInject. A null notifier is installed meanwhile so the bean
 * attaches to no caller's view-change notifier, and the caller's notifier is restored afterwards.
 */
package com.valberex.architecture.component.insurance.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectedInsurancePackageModel_ extends SelectedInsurancePackageModel {
  private Context context_;

  private SelectedInsurancePackageModel_(Context context) {
    context_ = context;
  }

  public static SelectedInsurancePackageModel_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new SelectedInsurancePackageModel_(context.getApplicationContext());
      instance_.init();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init() {
    vehicleInsuranceModel = VehicleInsuranceModel_.getInstance_(context_);
    afterInject();
  }

  private static SelectedInsurancePackageModel_ instance_;
}
