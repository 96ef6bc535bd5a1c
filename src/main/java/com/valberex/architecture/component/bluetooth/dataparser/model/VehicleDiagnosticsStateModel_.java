/*
 * Lazily builds the single VehicleDiagnosticsStateModel instance and wires its three model fields
 * from their own singletons. The first getInstance_ call stores the application context, fills the
 * fields in init_ and then runs afterInject. Later calls return the same object and ignore their
 * context argument.
 */
package com.valberex.architecture.component.bluetooth.dataparser.model;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.registry.model.RegistryIdValueModel_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleDiagnosticsStateModel_
    extends VehicleDiagnosticsStateModel {
  private Context context_;
  private static VehicleDiagnosticsStateModel_ instance_;

  private VehicleDiagnosticsStateModel_(Context context) {
    context_ = context;
  }

  public static VehicleDiagnosticsStateModel_ getInstance_(Context context) {
    if (instance_ == null) {
      // The current view-change notifier is set aside during construction and restored afterwards,
      // so the caller's notifier is left as it was.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new VehicleDiagnosticsStateModel_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(context_);
    registryIdValueModel = RegistryIdValueModel_.getInstance_(context_);
    vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
    afterInject();
  }
}
