/*
 * Mutable description of how to handle one registry entry: its id, a calculation kept as a plain
 * string, and its signedness. It can be built empty and then filled through the setters, or built
 * whole with the three-argument constructor.
 */
package com.valberex.architecture.component.bluetooth.registry.domain;

public class RegistryDataParseInfo {

    private String registryId;
    private String calculation;
    private DataType type;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public RegistryDataParseInfo() {
    }

    public RegistryDataParseInfo(String registryId, String calculation, DataType type) {
        this.registryId = registryId;
        this.calculation = calculation;
        this.type = type;
    }

    public String getRegistryId() {
        return registryId;
    }

    public String getCalculation() {
        return calculation;
    }

    public DataType getType() {
        return type;
    }

    public void setRegistryId(String registryId) {
        this.registryId = registryId;
    }

    public void setCalculation(String calculation) {
        this.calculation = calculation;
    }

    public void setType(DataType type) {
        this.type = type;
    }
}
