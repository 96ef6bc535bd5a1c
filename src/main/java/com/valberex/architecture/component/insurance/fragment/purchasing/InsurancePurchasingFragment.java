/*
 * Drives the insurance purchase flow, keeping the current step in one field that onPackageChosen,
 * onDetailsFilled and onUpClicked move forward and back. The package list is redrawn whenever the
 * offer model or the selected-package model changes and both hold data. A second binder mirrors
 * the buying-in-progress flag as a progress indicator. The view reports user actions to this
 * fragment as its listener, which updates the shared models and the presenter. The buy request
 * goes through VehicleInsuranceModel.buy with a callback that opens the success dialog, and
 * confirming that dialog pops the screen.
 */
package com.valberex.architecture.component.insurance.fragment.purchasing;

import com.valberex.architecture.R;
import com.valberex.architecture.component.insurance.domain.VehicleInsurancePackage;
import com.valberex.architecture.component.insurance.model.SelectedInsurancePackageModel;
import com.valberex.architecture.component.insurance.model.VehicleInsuranceBuyingInProgressModel;
import com.valberex.architecture.component.insurance.model.VehicleInsuranceModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.UserApiContextModel;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.valberex.architecture.component.user.repository.model.UserVehicleModel;
import com.valberex.architecture.view.insurance.InsurancePurchasingView;
import com.everypay.sdk.Everypay;
import com.everypay.sdk.EverypayListener;
import com.everypay.sdk.model.Card;

import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Purchase of an insurance package in three steps: package choice, personal details and, when the
 * offer asks for it, card details. A card is turned into a token by the EveryPay SDK and the token
 * goes with the buy request.
 */
@EFragment(R.layout.view_insurance_purchasing)
public class InsurancePurchasingFragment
        extends BaseControllerFragment<InsurancePurchasingFragmentListener, InsurancePurchasingFragmentPresenter>
        implements InsurancePurchasingViewListener {

    /**
     * Steps in the order the user meets them; step always holds one of these, starting at the
     * package choice.
     */
    private static final int STEP_PACKAGES = 0;
    private static final int STEP_DETAILS = 1;
    private static final int STEP_CARD_DETAILS = 2;

    @Bean
    VehicleInsuranceModel vehicleInsuranceModel;
    @Bean
    UserVehicleModel userVehicleModel;
    @Bean
    SelectedInsurancePackageModel selectedInsurancePackageModel;
    @Bean
    VehicleInsuranceBuyingInProgressModel insuranceBuyingInProgressModel;
    @Bean
    UserModel userModel;
    @Bean
    UserApiContextModel userApiContextModel;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    HeaderHelper headerHelper;

    private int step = STEP_PACKAGES;

    private final ObservableListener packagesBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // Both models must hold data, since the list shows the offer's packages with the
            // chosen one marked.
            if (vehicleInsuranceModel.isDataAvailable() && selectedInsurancePackageModel.isDataAvailable()) {
                getPresenter().showPackages(vehicleInsuranceModel.getData().getAvailablePackages(), selectedInsurancePackageModel.getData());
            }
        }
    };

    private final ObservableListener buyingProgressBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            // The flag is unboxed here, so the model is expected to hold true or false.
            if (insuranceBuyingInProgressModel.getData()) {
                getPresenter().showBuyingProgress();
            } else {
                getPresenter().hideBuyingProgress();
            }
        }
    };

    @Override
    protected void bindModels() {
        // One listener watches both models, so a change to either redraws the list.
        bind(new Observable[]{vehicleInsuranceModel, selectedInsurancePackageModel}, packagesBinder);
        bind(insuranceBuyingInProgressModel, buyingProgressBinder);
    }

    @AfterViews
    void afterViews() {
        ((InsurancePurchasingView) Objects.requireNonNull(getView())).setListener(this);
    }

    /**
     * Goes back one step, and from the package choice closes the purchase screen.
     */
    public boolean onUpClicked() {
        // From card details up goes to details, from details to packages, and from packages the
        // screen closes; returning true marks the up press as handled.
        if (step == STEP_CARD_DETAILS) {
            step = STEP_DETAILS;
            getPresenter().showDetailsForm();
        } else if (step == STEP_DETAILS) {
            step = STEP_PACKAGES;
            getPresenter().showPackageView();
        } else {
            close();
        }
        return true;
    }

    @Override
    public void onPaymentPackageSelected(int position) {
        // position indexes the offer's available packages as listed; setting the selection fires
        // packagesBinder, which redraws the list with the new choice.
        selectedInsurancePackageModel.setData(vehicleInsuranceModel.getData().getAvailablePackages().get(position));
    }

    @Override
    public void onPackageChosen() {
        step = STEP_DETAILS;
        getPresenter().showDetailsForm();
        // User, vehicle and offer data are read without checks, so all three must be loaded by the
        // time a package is chosen.
        getPresenter().showUserInfo(userModel.getData().getName(), userModel.getData().getEmail());
        getPresenter().showVehicleInfo(userVehicleModel.getData().getName(), userVehicleModel.getData().getChipId());
        // The offer's card-details flag decides the button: one leads on to the card form, the
        // other pays for the selected package at once.
        if (vehicleInsuranceModel.getData().isCardDetailsRequired()) {
            getPresenter().showPaymentDetailsButtonAfterDetailsForm();
        } else {
            getPresenter().showPayNowButtonAfterDetailsForm(selectedInsurancePackageModel.getData());
        }
    }

    @Override
    public void onDetailsFilled() {
        // Same check as in onPackageChosen, so the step reached matches the button shown; without
        // card details the package is bought with a null token.
        if (vehicleInsuranceModel.getData().isCardDetailsRequired()) {
            step = STEP_CARD_DETAILS;
            getPresenter().showCardDetailsForm();
        } else {
            buySelectedPackage(null);
        }
    }

    /**
     * The card and the device info go to EveryPay, which answers with the card token or the reason
     * it refused the card.
     */
    @Override
    public void onInfoCompleted(Card card, String deviceInfo) {
        // On success the token goes straight to the buy call; on failure the exception's message
        // is shown and the step stays at card details.
        new Everypay(getContext()).startFullPaymentFlow(card, deviceInfo, new EverypayListener() {
            @Override
            public void fullSuccess(String cardToken) {
                buySelectedPackage(cardToken);
            }

            @Override
            public void stepFailure(Exception e) {
                getPresenter().notifyPaymentError(e.getMessage());
            }
        });
    }

    private void buySelectedPackage(String cardToken) {
        VehicleInsurancePackage selected = selectedInsurancePackageModel.getData();
        // Buys by the selected package's id; the token is null when no card was asked for, and
        // success opens the dialog whose confirmation calls close.
        vehicleInsuranceModel.buy(selected.getId(), cardToken, () -> getPresenter().showBuyingSuccessDialog());
    }

    @Override
    public void onPurchaseConfirmationClicked() {
        close();
    }

    /**
     * The purchase screen is a back stack entry of the insurance screen, so popping it shows the
     * insurance status again.
     */
    private void close() {
        // Throws if the fragment no longer has a fragment manager.
        Objects.requireNonNull(getFragmentManager()).popBackStack();
    }
}
