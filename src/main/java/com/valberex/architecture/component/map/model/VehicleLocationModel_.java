/*
 * Lazily creates one VehicleLocationModel_ per process, built on the application context, so every
 * caller of getInstance_ reads and writes the same vehicle location.
 */
package com.valberex.architecture.component.map.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleLocationModel_
        extends VehicleLocationModel {

  private static VehicleLocationModel_ instance_;

  private Context appContext_;

  private VehicleLocationModel_(Context context) {
    appContext_ = context;
  }

  private void init_() {
  }

  public static VehicleLocationModel_ getInstance_(Context context) {
    if (instance_ == null) {
      // The global notifier is cleared while the bean is created, so no view under construction
      // gets it as a listener, and is restored after init_.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new VehicleLocationModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

}
