/*
 * Lazily creates the one WritableBluetoothCharacteristicModel instance on the application context.
 * The first getInstance_ call builds it with the view-change notifier cleared, then restores that
 * notifier. Later calls return the same instance.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WritableBluetoothCharacteristicModel_
    extends WritableBluetoothCharacteristicModel {
  private Context context_;
  private static WritableBluetoothCharacteristicModel_ instance_;

  private WritableBluetoothCharacteristicModel_(Context context) {
    context_ = context;
  }

  public static WritableBluetoothCharacteristicModel_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new WritableBluetoothCharacteristicModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  /**
   * There are no fields to inject, so initialization does nothing more.
   */
  private void init_() {
  }
}
