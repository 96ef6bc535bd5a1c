/*
 * Holds a vehicle's insurance state as plain properties. These are the purchasable packages,
 * whether card details are needed, and the coverage start and expiry times.
 */
package com.valberex.architecture.component.insurance.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

import java.util.List;

public class VehicleInsurance extends BaseDomain {
    /**
     * This is null until set. get and set pass the same list reference through, so callers share
     * it.
     */
    private List<VehicleInsurancePackage> availablePackages;
    private boolean cardDetailsRequired;
    /**
     * The value is in epoch milliseconds. InsuranceFragment wraps it in new Date(long) and treats
     * coverage as ended once the current time is after it.
     */
    private long expiryDate;
    /**
     * Also in epoch milliseconds, and shown as the start of coverage.
     */
    private long startDate;

    public List<VehicleInsurancePackage> getAvailablePackages() {
        return availablePackages;
    }

    public void setAvailablePackages(List<VehicleInsurancePackage> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public boolean isCardDetailsRequired() {
        return cardDetailsRequired;
    }

    public void setCardDetailsRequired(boolean cardDetailsRequired) {
        this.cardDetailsRequired = cardDetailsRequired;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
