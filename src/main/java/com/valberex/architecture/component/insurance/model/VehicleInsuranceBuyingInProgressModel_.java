/*
 * Creates the purchase-progress model on first request and keeps it in a static field with the
 * application context. Later calls return that instance whatever context they pass, and creation
 * runs afterInject.
 */
package com.valberex.architecture.component.insurance.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleInsuranceBuyingInProgressModel_ extends VehicleInsuranceBuyingInProgressModel {
  private Context context_;

  private VehicleInsuranceBuyingInProgressModel_(Context context) {
    context_ = context;
  }

  public static VehicleInsuranceBuyingInProgressModel_ getInstance_(Context context) {
    if (instance_ == null) {
      // The null notifier during creation keeps this bean from registering with a notifier the
      // caller has installed.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new VehicleInsuranceBuyingInProgressModel_(context.getApplicationContext());
      instance_.init();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init() {
    afterInject();
  }

  private static VehicleInsuranceBuyingInProgressModel_ instance_;
}
