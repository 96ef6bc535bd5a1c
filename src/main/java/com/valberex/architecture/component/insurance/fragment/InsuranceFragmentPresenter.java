/*
 * Display operations that InsuranceFragment calls on model changes. Dates come from the coverage
 * start and expiry in epoch milliseconds.
 */
package com.valberex.architecture.component.insurance.fragment;

import java.util.Date;

public interface InsuranceFragmentPresenter {
    void showInsuranceView();

    void showPairVehicleView();

    void showInsuranceStatus(Date startDate, Date expiryDate);

    void showVehicleInfo(String imageUrl);

    void showLoading();

    void showNoInsurance();
}
