/*
 * Actions the support view reports: an FAQ or group picked, contact support, and pair vehicle.
 */
package com.valberex.architecture.component.support.fragment;

import com.valberex.architecture.component.support.domain.Faq;

public interface SupportViewListener {

    void onFaqSelected(Faq faq);

    void onContactSupportClicked();

    void onPairVehicleClicked();

    void onGroupSelected(String groupId);

}
