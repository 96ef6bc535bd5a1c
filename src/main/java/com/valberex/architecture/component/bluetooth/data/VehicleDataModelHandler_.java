/*
 * Lazily creates the single process-wide handler from the application context and fills its metric
 * table by running afterInject once.
 */
package com.valberex.architecture.component.bluetooth.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleDataModelHandler_
    extends VehicleDataModelHandler {

  private static VehicleDataModelHandler_ instance_;

  private Context context_;

  private VehicleDataModelHandler_(Context context) {
    context_  = context;
  }

  public static VehicleDataModelHandler_ getInstance_(Context context) {
    if (instance_ == null) {
      // The current view-change notifier is set aside while the bean is built and initialised,
      // then restored, so construction runs with no notifier active.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new VehicleDataModelHandler_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    afterInject();
  }

}
