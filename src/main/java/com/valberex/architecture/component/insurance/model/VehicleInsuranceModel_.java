/*
 * Creates the insurance offer model once, on the application context, and keeps it in a static
 * field. init fills its header, request-queue, vehicle and progress dependencies from their own
 * shared instances before afterInject, so afterInject sees all four set. The null notifier during
 * creation keeps the new instance off any caller's view-change notifier, and the caller's notifier
 * is restored afterwards.
 */
package com.valberex.architecture.component.insurance.model;

import android.content.Context;

import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleInsuranceModel_ extends VehicleInsuranceModel {
  private Context context_;

  private VehicleInsuranceModel_(Context context) {
    context_ = context;
  }

  public static VehicleInsuranceModel_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new VehicleInsuranceModel_(context.getApplicationContext());
      instance_.init();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init() {
    headerHelper = HeaderHelper_.getInstance_(context_);
    volleyHandler = VolleyHandler_.getInstance_(context_);
    userVehicleModel = UserVehicleModel_.getInstance_(context_);
    vehicleInsuranceBuyingInProgressModel = VehicleInsuranceBuyingInProgressModel_.getInstance_(context_);
    afterInject();
  }

  private static VehicleInsuranceModel_ instance_;
}
