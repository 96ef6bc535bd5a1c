/*
 * Adds or removes a lights characteristic in the vehicle config depending on a metadata value.
 * Whenever either the metadata values or the config change, the binder reads the 00C150xFF value.
 * The value 11, 8 or 10 ensures the lights characteristic is present; any other value, or no
 * value, ensures it is absent. The config's characteristic array is rebuilt through a list and
 * written back with setData.
 */
package com.valberex.architecture.datamodifier;

import com.valberex.architecture.component.bluetooth.dataparser.domain.Characteristic;
import com.valberex.architecture.component.bluetooth.dataparser.domain.State;
import com.valberex.architecture.component.bluetooth.dataparser.domain.VehicleConfig;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleConfigModel;
import com.valberex.architecture.component.bluetooth.dataparser.model.VehicleMetadataValueModel;
import com.valberex.architecture.component.bluetooth.registry.domain.DataType;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.unitprinter.Unit;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class LightFeatureHandler {

    @Bean
    VehicleMetadataValueModel vehicleMetadataValueModel;

    @Bean
    VehicleConfigModel vehicleConfigModel;

    /**
     * Reported as the lights metric with integer states 0 (off) and 1 (on). It is written via 00B1
     * and read via 00C3, using the same bit expressions that CobocLightFeedbackLogger parses.
     */
    private Characteristic lightCharacteristic = new Characteristic(Metric.lights, Unit.integer,
                                                                    1,
                                                                    new State[]{
                                                                        new State(0, "text_off", "ic_light_0"),
                                                                        new State(1, "text_on", "ic_light_1")
                                                                    },
                                                                    new RegistryDataParseInfo("00B1", "[3] & 0x01", DataType.unsigned),
                                                                    new RegistryDataParseInfo("00C3", "[6] & 0x80 >> 7", DataType.unsigned),
                                                                    null);

    @AfterInject
    void afterInject() {
        // Both metadata and config changes trigger re-evaluation of the lights.
        vehicleMetadataValueModel.addListener(binder);
        vehicleConfigModel.addListener(binder);
    }

    private ObservableListener binder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Nothing happens until both models have data.
            if (vehicleMetadataValueModel.isDataAvailable() && vehicleConfigModel.isDataAvailable()) {

                Long data = vehicleMetadataValueModel.getData().get("00C150xFF");

                if (data != null) {
                    if (data == 11 || data == 8 || data == 10) {
                        // The contains checks make each branch act only on a real change, so
                        // running again with the same value leaves the config untouched.
                        if (!vehicleConfigModel.getMetrics().contains(Metric.lights)) {
                            vehicleConfigModel.setData(addLightCharacteristic(vehicleConfigModel.getData()));
                        }
                    } else {
                        if (vehicleConfigModel.getMetrics().contains(Metric.lights)) {
                            vehicleConfigModel.setData(removeLightCharacteristic(vehicleConfigModel.getData()));
                        }
                    }
                } else if (vehicleConfigModel.getMetrics().contains(Metric.lights)) {
                    vehicleConfigModel.setData(removeLightCharacteristic(vehicleConfigModel.getData()));
                }
            }
        }
    };

    /**
     * Mutates the given config and returns it; Arrays.asList is fixed-size, so it is copied into
     * an ArrayList before the add.
     */
    private VehicleConfig addLightCharacteristic(VehicleConfig vehicleConfig) {
        ArrayList<Characteristic> characteristics = new ArrayList<>(Arrays.asList(vehicleConfig.getCharacteristics()));
        characteristics.add(lightCharacteristic);
        vehicleConfig.setCharacteristics(characteristics.toArray(new Characteristic[characteristics.size()]));
        return vehicleConfig;
    }

    private VehicleConfig removeLightCharacteristic(VehicleConfig vehicleConfig) {
        Characteristic[] characteristics = vehicleConfig.getCharacteristics();
        Characteristic characteristicToRemove = null;
        // If more than one lights characteristic exists, the last one found is the one targeted,
        // and at most one entry is removed per call.
        for (Characteristic characteristic : characteristics) {
            if (characteristic.getMetric() == Metric.lights) {
                characteristicToRemove = characteristic;
            }
        }

        // With no lights characteristic, the config is returned unchanged.
        if (characteristicToRemove != null) {
            ArrayList<Characteristic> characteristicArrayList = new ArrayList<>(Arrays.asList(vehicleConfig.getCharacteristics()));
            characteristicArrayList.remove(characteristicToRemove);
            vehicleConfig.setCharacteristics(characteristicArrayList.toArray(new Characteristic[characteristicArrayList.size()]));
        }
        return vehicleConfig;
    }
}
