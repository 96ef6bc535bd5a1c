/*
 * Click callbacks that InsuranceView sends to its controller. onUpClicked returns true when a
 * child purchasing screen handled the up press.
 */
package com.valberex.architecture.component.insurance.fragment;

public interface InsuranceViewListener {
    void onPairVehicleClicked();

    void onCheckItOutClicked();

    boolean onUpClicked();

    void onMakeClaimClicked();

    void onContactSupportClicked();

    void onProlongInsuranceClicked();
}
