/*
 * One purchasable insurance option, giving its price in euro cents and its length in whole months.
 */
package com.valberex.architecture.component.insurance.domain;

import com.valberex.architecture.component.shared.domain.BaseDomain;

public class VehicleInsurancePackage extends BaseDomain {
    /**
     * The price is stored in cents, so 1999 means 19.99 euros. As an int, the largest price it can
     * hold is 21,474,836.47 euros.
     */
    private int costInEuroCents;
    private int durationInMonths;

    public int getCostInEuroCents() {
        return costInEuroCents;
    }

    public void setCostInEuroCents(int costInEuroCents) {
        this.costInEuroCents = costInEuroCents;
    }

    public int getDurationInMonths() {
        return durationInMonths;
    }

    public void setDurationInMonths(int durationInMonths) {
        this.durationInMonths = durationInMonths;
    }
}
