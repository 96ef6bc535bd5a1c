/*
 * Collects a vehicle's characteristics, metadata, settings groups, diagnostics list, range and id
 * in one mutable holder. The three argument constructors share the first three parameters but
 * differ in what else they fill in. Only the last one sets diagnostics. None of the constructors
 * sets id; it comes only from setId, so it stays null until that is called.
 */
package com.valberex.architecture.component.bluetooth.dataparser.domain;

import java.util.List;

public class VehicleConfig {



    private String id;
    private Characteristic[] characteristics;
    private Metadata[] metadata;
    private VehicleSettingsGroup[] vehicleSettings;
    /**
     * A plain int with no range check; it stays 0 when the no-arg constructor is used.
     */
    private int range;
    private List<Diagnostics> diagnostics;

    /**
     * Leaves every reference field null and range at 0, relying on the setters to fill it.
     */
    public VehicleConfig() {
    }

    /**
     * Stores characteristics, metadata, settings and range only; diagnostics and id stay null.
     */
    public VehicleConfig(Characteristic[] characteristics, Metadata[] metadata, VehicleSettingsGroup[] vehicleSettings, boolean isDemoVehicle, int range) {
        this.characteristics = characteristics;
        this.metadata = metadata;
        this.vehicleSettings = vehicleSettings;
        this.range = range;
    }

    /**
     * Same result as the constructor above: diagnostics and id remain null, so getDiagnostics
     * returns null.
     */
    public VehicleConfig(Characteristic[] characteristics, Metadata[] metadata, VehicleSettingsGroup[] vehicleSettings, int range) {
        this.characteristics = characteristics;
        this.metadata = metadata;
        this.vehicleSettings = vehicleSettings;
        this.range = range;
    }

    /**
     * The only constructor that fills diagnostics; note that the list comes before range here.
     */
    public VehicleConfig(Characteristic[] characteristics, Metadata[] metadata, VehicleSettingsGroup[] vehicleSettings, List<Diagnostics> diagnostics, int range) {
        this.characteristics = characteristics;
        this.metadata = metadata;
        this.vehicleSettings = vehicleSettings;
        this.range = range;
        this.diagnostics = diagnostics;
    }

    public Characteristic[] getCharacteristics() {
        return characteristics;
    }

    public Metadata[] getMetadata() {
        return metadata;
    }

    public VehicleSettingsGroup[] getVehicleSettings() {
        return vehicleSettings;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setCharacteristics(Characteristic[] characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Returns null unless the list was passed to the last constructor or to setDiagnostics.
     */
    public List<Diagnostics> getDiagnostics() {
        return diagnostics;
    }

    public void setDiagnostics(List<Diagnostics> diagnostics) {
        this.diagnostics = diagnostics;
    }

    public void setMetadata(Metadata[] metadata) {
        this.metadata = metadata;
    }

    public void setVehicleSettings(VehicleSettingsGroup[] vehicleSettings) {
        this.vehicleSettings = vehicleSettings;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
