/*
 * Callback through which the insurance screen passes the pair-vehicle request up to its host.
 */
package com.valberex.architecture.component.insurance.fragment;

public interface InsuranceFragmentListener {
    void onPairVehicleClicked();
}
