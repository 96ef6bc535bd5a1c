/*
 * Singleton subclass that supplies BluetoothUUIDValueModel's dependencies. getInstance_ builds the
 * instance on the first call, keeps the application context rather than the caller's, and injects
 * the four models before afterInject runs. Later calls return the same instance whatever context
 * is passed.
 */
package com.valberex.architecture.component.bluetooth.characteristics.model;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.bluetooth.connect.BluetoothConnectionServiceHandlerImpl_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothUUIDValueModel_
  extends BluetoothUUIDValueModel
{

  private static BluetoothUUIDValueModel_ instance_;
  private Context context_;

  private BluetoothUUIDValueModel_(Context context) {
    context_ = context;
  }

  public static BluetoothUUIDValueModel_ getInstance_(Context context) {
    if (instance_ == null) {
      // The current view-change notifier is set aside while the instance is built and restored
      // afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // instance_ is assigned before init_ runs. A dependency that asks for this singleton during
      // injection, as WritableCharacteristicUUIDModel_ does, therefore gets this object instead of
      // starting another build.
      instance_ = new BluetoothUUIDValueModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    vehicleBluetoothCharacteristicInfoModel = VehicleBluetoothCharacteristicInfoModel_.getInstance_(context_);
    bluetoothConnectionServiceHandler = BluetoothConnectionServiceHandlerImpl_.getInstance_(context_);
    bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
    writableCharacteristicUUIDModel = WritableCharacteristicUUIDModel_.getInstance_(context_);
    afterInject();
  }

}
