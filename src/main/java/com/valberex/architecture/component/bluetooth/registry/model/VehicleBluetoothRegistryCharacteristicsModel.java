/*
 * Singleton model that holds the list of registry characteristics and has no list until one is
 * set. Its copies are new lists that share the same characteristic objects, so a change made
 * through a parse description's setters shows in every copy.
 */
package com.valberex.architecture.component.bluetooth.registry.model;

import com.valberex.architecture.component.bluetooth.registry.domain.BluetoothRegistryCharacteristic;
import com.valberex.architecture.component.shared.model.Model;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VehicleBluetoothRegistryCharacteristicsModel extends Model<List<BluetoothRegistryCharacteristic>> {

    @Override
    protected List<BluetoothRegistryCharacteristic> clone(List<BluetoothRegistryCharacteristic> value) {
        return new ArrayList<>(value);
    }

    @Override
    protected List<BluetoothRegistryCharacteristic> getInitialData() {
        return null;
    }
}
