/*
 * Builds the single VehicleBluetoothCharacteristicInfoModel on the first request and injects its
 * VehicleConfigModel before afterInject runs. Later calls return that same instance.
 */
package com.valberex.architecture.component.bluetooth.characteristics.model;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleBluetoothCharacteristicInfoModel_
  extends VehicleBluetoothCharacteristicInfoModel
{

  private static VehicleBluetoothCharacteristicInfoModel_ instance_;
  private Context context_;

  private VehicleBluetoothCharacteristicInfoModel_(Context context) {
    context_ = context;
  }

  public static VehicleBluetoothCharacteristicInfoModel_ getInstance_(Context context) {
    if (instance_ == null) {
      // The view-change notifier is cleared while the instance is built and restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // Keeping the application context stops the singleton from holding a shorter-lived context
      // that a caller passed in.
      instance_ = new VehicleBluetoothCharacteristicInfoModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
    afterInject();
  }

}
