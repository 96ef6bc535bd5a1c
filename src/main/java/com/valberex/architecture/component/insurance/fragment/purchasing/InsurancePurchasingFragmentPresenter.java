/*
 * Lists the view operations a purchasing screen exposes to its presenter. These cover showing the
 * package list and its current selection, the details and card forms, and vehicle and user info.
 * They also cover the next-step buttons, buying progress, purchase success and payment errors.
 */
package com.valberex.architecture.component.insurance.fragment.purchasing;

import com.valberex.architecture.component.insurance.domain.VehicleInsurancePackage;

import java.util.List;

/**
 * This presenter defines the interaction between views and Fragment.
 */
public interface InsurancePurchasingFragmentPresenter {

    /**
     * Takes the whole list together with the package to show as selected.
     */
    void showPackages(List<VehicleInsurancePackage> vehicleVehicleInsurancePackages, VehicleInsurancePackage selectedVehicleInsurancePackage);

    void showCardDetailsForm();

    void showPackageView();

    void showDetailsForm();

    void showVehicleInfo(String make, String model);

    void showUserInfo(String firstName, String lastName);

    void showPaymentDetailsButtonAfterDetailsForm();

    /**
     * Unlike the payment-details variant, this takes the selected package.
     */
    void showPayNowButtonAfterDetailsForm(VehicleInsurancePackage selected);

    void showBuyingProgress();

    void hideBuyingProgress();

    void showBuyingSuccessDialog();

    void notifyPaymentError(String errorMessage);
}
