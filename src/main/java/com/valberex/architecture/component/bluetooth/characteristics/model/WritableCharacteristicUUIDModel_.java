/*
 * Builds the single WritableCharacteristicUUIDModel on the first request, using the application
 * context. It injects BluetoothUUIDValueModel before afterInject runs, and later calls return the
 * same instance.
 */
package com.valberex.architecture.component.bluetooth.characteristics.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WritableCharacteristicUUIDModel_
  extends WritableCharacteristicUUIDModel
{

  private static WritableCharacteristicUUIDModel_ instance_;
  private Context context_;

  private WritableCharacteristicUUIDModel_(Context context) {
    context_ = context;
  }

  public static WritableCharacteristicUUIDModel_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new WritableCharacteristicUUIDModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    // BluetoothUUIDValueModel_ injects this model in turn. Because each class sets instance_
    // before init_, whichever one is built first is handed to the other rather than being built
    // twice.
    bluetoothUUIDValueModel = BluetoothUUIDValueModel_.getInstance_(context_);
    afterInject();
  }

}
