/*
 * Concrete singleton form of the parser component. It lazily builds one instance on the
 * application context and fills every injected field from that bean's own singleton. Then it runs
 * afterInject, which registers the component with the registry component. It also overrides
 * updateBluetoothCharacteristicValues so that the parsing body always runs through the UI-thread
 * executor rather than on the caller's thread.
 */
package com.valberex.architecture.component.bluetooth.dataparser;

import android.content.Context;

import com.valberex.architecture.component.bluetooth.characteristics.model.BluetoothUUIDValueModel_;
import com.valberex.architecture.component.bluetooth.characteristics.model.WritableCharacteristicUUIDModel_;
import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;
import com.valberex.architecture.component.bluetooth.dataparser.domain.BluetoothCharacteristic;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleSettingsValueModel_;
import com.valberex.architecture.component.bluetooth.dataparser.model.WritableBluetoothCharacteristicModel_;
import com.valberex.architecture.component.bluetooth.registry.ValberexRegistryBluetoothComponent_;
import com.valberex.architecture.component.bluetooth.registry.model.VehicleBluetoothRegistryCharacteristicsModel_;
import com.valberex.architecture.component.bluetooth.registry.model.WritableRegistryIdModel_;
import com.valberex.architecture.component.bluetooth.security.model.BluetoothAuthenticationStateModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValberexUserVehicleDataParserComponent_
    extends ValberexUserVehicleDataParserComponent {

  /**
   * Created once by getInstance_ and kept for the life of the process.
   */
  private static ValberexUserVehicleDataParserComponent_ instance_;

  /**
   * Only the application context is stored, so the singleton does not keep whatever context the
   * first caller passed.
   */
  private Context context_;

  private ValberexUserVehicleDataParserComponent_(Context context) {
    context_  = context;
  }

  public static ValberexUserVehicleDataParserComponent_ getInstance_(Context context) {
    if (instance_ == null) {
      // The view-change notifier is cleared while the instance and all its dependencies are built,
      // then restored.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new ValberexUserVehicleDataParserComponent_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  /**
   * All fields, including the inherited topicHandler, modelListenerBinder and context, are
   * assigned before afterInject, because afterInject uses registryBluetoothComponent and the other
   * dependencies must already be set.
   */
  private void init_() {
    topicHandler = TopicHandlerImpl_.getInstance_(context_);
    modelListenerBinder = ModelListenerBinderImpl_.getInstance_(context_);
    vehicleBluetoothRegistryCharacteristicsModel = VehicleBluetoothRegistryCharacteristicsModel_.getInstance_(context_);
    writableBluetoothCharacteristicModel = WritableBluetoothCharacteristicModel_.getInstance_(context_);
    writableCharacteristicUUIDModel = WritableCharacteristicUUIDModel_.getInstance_(context_);
    registryBluetoothComponent = ValberexRegistryBluetoothComponent_.getInstance_(context_);
    vehicleSettingsValueModel = VehicleSettingsValueModel_.getInstance_(context_);
    vehicleMetadataValueModel = VehicleMetadataValueModel_.getInstance_(context_);
    writableRegistryIdModel = WritableRegistryIdModel_.getInstance_(context_);
    bluetoothUUIDValueModel = BluetoothUUIDValueModel_.getInstance_(context_);
    vehicleConfigModel = VehicleConfigModel_.getInstance_(context_);
    bluetoothAuthenticationStateModel = BluetoothAuthenticationStateModel_.getInstance_(context_);
    // Uses the handler's own singleton, so this component and any other user of the handler share
    // the same per-metric models.
    vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(context_);
    context = context_;
    afterInject();
  }

  @Override
  void updateBluetoothCharacteristicValues(final List<BluetoothCharacteristic> characteristicsIn, final byte[] value) {
    // Posts the work with an empty id and zero delay, so the call returns at once and the parsing
    // runs later on the main thread. The parameters are final so the Runnable can capture them.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // Calls the superclass body directly; calling the override here would post the task again
        // instead of running the parsing.
        ValberexUserVehicleDataParserComponent_.super.updateBluetoothCharacteristicValues(characteristicsIn, value);
      }
    }, 0L);
  }
}
