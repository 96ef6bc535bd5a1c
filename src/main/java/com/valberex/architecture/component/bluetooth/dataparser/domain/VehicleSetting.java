/*
 * Describes one user-adjustable vehicle setting tied to a characteristic. On top of the base
 * descriptors it adds image and name resources, a multiplier, default, minimum and maximum values,
 * a unit, a control type, optional states and an int value offset. Nothing here checks that
 * minValue ≤ defaultValue ≤ maxValue, or ties states to the type; consumers read the values as
 * they are set.
 */
package com.valberex.architecture.component.bluetooth.dataparser.domain;

import com.valberex.architecture.component.bluetooth.characteristics.domain.BluetoothCharacteristicInfo;
import com.valberex.architecture.component.bluetooth.registry.domain.RegistryDataParseInfo;
import com.valberex.architecture.component.shared.unitprinter.Unit;

public class VehicleSetting extends BluetoothCharacteristic {



    private String imageRes;
    private String nameRes;
    /**
     * Held as a double while the bounds are longs; this class only stores it and never applies it
     * to them.
     */
    private double multiplyer;
    private long defaultValue;
    private long minValue;
    private long maxValue;
    private Unit unit;
    private SettingType type;
    /**
     * Kept by reference like the other arrays, and may be null; nothing here requires it for any
     * particular type.
     */
    private State[] states;
    /**
     * Stored as given; this class applies it to no value.
     */
    private int valueOffset;

    /**
     * Leaves all descriptors null, so the inherited key is the empty string until the setters fill
     * them.
     */
    public VehicleSetting() {
    }

    /**
     * Takes readInfo, writeInfo and then uuidInfo, and re-orders them for super as uuid, read,
     * write; valueOffset comes last, after the descriptors.
     */
    public VehicleSetting(String imageRes,
                          String nameRes,
                          double multiplyer,
                          long defaultValue,
                          long minValue,
                          long maxValue,
                          Unit unit,
                          SettingType type,
                          State[] states,
                          RegistryDataParseInfo readInfo,
                          RegistryDataParseInfo writeInfo,
                          BluetoothCharacteristicInfo uuidInfo,
                          int valueOffset
                          ) {
        super(uuidInfo, readInfo, writeInfo);
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.multiplyer = multiplyer;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.unit = unit;
        this.type = type;
        this.states = states;
        this.valueOffset = valueOffset;
    }

    public String getImageRes() {
        return imageRes;
    }

    public String getNameRes() {
        return nameRes;
    }

    public double getMultiplier() {
        return multiplyer;
    }

    public long getDefaultValue() {
        return defaultValue;
    }

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public Unit getUnit() {
        return unit;
    }

    public SettingType getType() {
        return type;
    }

    public State[] getStates() {
        return states;
    }

    public int getValueOffset() {
        return valueOffset;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }

    public void setNameRes(String nameRes) {
        this.nameRes = nameRes;
    }

    public void setMultiplier(double multiplyer) {
        this.multiplyer = multiplyer;
    }

    public void setDefaultValue(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public void setValueOffset(int valueOffset) {
        this.valueOffset = valueOffset;
    }

    public void setType(SettingType type) {
        this.type = type;
    }

    public void setStates(State[] states) {
        this.states = states;
    }


    /**
     * The constant names are lowercase with underscores, and Enum.valueOf matches case exactly, so
     * any text mapped onto this type must use these exact spellings.
     */
    public enum SettingType {
        slider,
        radio_button,
        input,
        value_list
    }
}
