/*
 * Builds PowerCharacteristicAdder instances for a Context. Each getInstance_ call creates a new
 * object, assigns the three dependencies from their factories, then runs afterInject.
 */
package com.valberex.architecture.datamodifier;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel_;

public final class PowerCharacteristicAdder_ extends PowerCharacteristicAdder {
  private Context context_;

  private PowerCharacteristicAdder_(Context context) {
    context_ = context;
    init_();
  }

  public static PowerCharacteristicAdder_ getInstance_(Context context) {
    return new PowerCharacteristicAdder_(context);
  }

  private void init_() {
    vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
    userVehicleModel = UserVehicleModel_.getInstance_(context_);
    vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(context_);
    afterInject();
  }

  /**
   * Swaps the context and reruns init_, so afterInject adds the config filter and the count
   * listener again.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
