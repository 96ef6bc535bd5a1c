/*
 * Extends the base characteristic with display data: a metric, a unit, a double multiplier and an
 * array of states. The uuid, read and write descriptors are passed to the base class, so the
 * inherited key ignores every field added here.
 */
package com.valberex.architecture.component.bluetooth.dataparser.domain;

import com.valberex.architecture.component.bluetooth.characteristics.domain.BluetoothCharacteristicInfo;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;
import com.valberex.architecture.component.shared.Metric;
import com.valberex.architecture.component.shared.unitprinter.Unit;

public class Characteristic extends BluetoothCharacteristic {

    private Metric metric;
    private Unit unit;
    private double multiplyer;
    /**
     * The array is kept by reference, so changes made through getStates or to the array given to
     * setStates are seen by every holder.
     */
    private State[] states;

    /**
     * Takes writeInfo before readInfo, while super expects readInfo first; swapping these
     * arguments at a call site swaps their order inside the key.
     */
    public Characteristic(Metric metric, Unit unit, double multiplyer, State[] states, RegistryDataParseInfo writeInfo, RegistryDataParseInfo readInfo, BluetoothCharacteristicInfo uuidInfo) {
        super(uuidInfo, readInfo, writeInfo);
        this.metric = metric;
        this.unit = unit;
        this.multiplyer = multiplyer;
        this.states = states;
    }

    public Metric getMetric() {
        return metric;
    }

    public Unit getUnit() {
        return unit;
    }

    public double getMultiplier() {
        return multiplyer;
    }

    public State[] getStates() {
        return states;
    }

    public void setMetric(Metric metric) {
        this.metric = metric;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public void setMultiplier(double multiplyer) {
        this.multiplyer = multiplyer;
    }

    public void setStates(State[] states) {
        this.states = states;
    }
}
