/*
 * Carries firmware update information as nullable fields with a getter and setter each and no
 * other logic. It holds Integer version numbers, a bluetooth name and address, checksum strings
 * and an updateOrder list. Values are stored exactly as given; nothing here checks ranges, formats
 * or checksums.
 */
package com.valberex.architecture.component.vehicle.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

import java.util.List;

public class VehicleUpdateInfo extends BaseDomain {

    /**
     * Boxed Integer, so an absent value stays null rather than zero; a caller that unboxes a
     * version getter must check for null first.
     */
    private Integer firmwareType;
    private Integer stmBootloaderVersion;
    private Integer bleBootloaderVersion;
    private Integer softDeviceVersion;
    private Integer stmVersion;
    private Integer bleVersion;
    private Integer nrfBlVersion;
    private String bleName;
    private String bleAdr;
    /**
     * The list reference is stored and returned as is, so a change a caller makes to that list is
     * visible through this object too.
     */
    private List<String> updateOrder;
    /**
     * Checksums are kept as strings; comparing them against firmware is left to the caller.
     */
    private String stmChecksum;
    private String bleChecksum;
    private String softDeviceChecksum;

    public Integer getFirmwareType() {
        return firmwareType;
    }
    public void setFirmwareType(Integer firmwareType) {
        this.firmwareType = firmwareType;
    }

    public Integer getStmBootloaderVersion() {
        return stmBootloaderVersion;
    }

    public void setStmBootloaderVersion(Integer stmBootloaderVersion) {
        this.stmBootloaderVersion = stmBootloaderVersion;
    }

    public Integer getBleBootloaderVersion() {
        return bleBootloaderVersion; }

    public void setBleBootloaderVersion(Integer bleBootloaderVersion) {
        this.bleBootloaderVersion = bleBootloaderVersion;
    }

    public Integer getSoftDeviceVersion() {
        return softDeviceVersion;
    }

    public void setSoftDeviceVersion(Integer softDeviceVersion) {
        this.softDeviceVersion = softDeviceVersion;
    }

    public Integer getStmVersion() {
        return stmVersion;
    }

    public void setStmVersion(Integer stmVersion) {
        this.stmVersion = stmVersion;
    }

    public Integer getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(Integer bleVersion) {
        this.bleVersion = bleVersion;
    }

    public Integer getNrfBlVersion() {
        return nrfBlVersion;
    }

    public void setNrfBlVersion(Integer nrfBlVersion) {
        this.nrfBlVersion = nrfBlVersion;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getBleAdr() {
        return bleAdr;
    }

    public void setBleAdr(String bleAdr) {
        this.bleAdr = bleAdr;
    }

    public List<String> getUpdateOrder() {
        return updateOrder;
    }

    public void setUpdateOrder(List<String> updateOrder) {
        this.updateOrder = updateOrder;
    }

    public String getStmChecksum() {
        return stmChecksum;
    }

    public void setStmChecksum(String stmChecksum) {
        this.stmChecksum = stmChecksum;
    }

    public String getBleChecksum() {
        return bleChecksum;
    }

    public void setBleChecksum(String bleChecksum) {
        this.bleChecksum = bleChecksum;
    }

    public String getSoftDeviceChecksum() {
        return softDeviceChecksum;
    }

    public void setSoftDeviceChecksum(String softDeviceChecksum) {
        this.softDeviceChecksum = softDeviceChecksum;
    }
}
