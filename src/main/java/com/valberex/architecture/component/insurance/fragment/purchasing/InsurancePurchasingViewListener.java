/*
 * Callbacks the purchasing views raise as the user picks a package, fills in details, enters a
 * card and phone, and confirms payment.
 */
package com.valberex.architecture.component.insurance.fragment.purchasing;

import com.everypay.sdk.model.Card;

public interface InsurancePurchasingViewListener {
    void onPackageChosen();

    void onPaymentPackageSelected(int position);

    void onDetailsFilled();

    void onInfoCompleted(Card card, String phone);

    void onPurchaseConfirmationClicked();
}
