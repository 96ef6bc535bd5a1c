/*
 * Lets the support screen pass pair-vehicle requests to its owner.
 */
package com.valberex.architecture.component.support.fragment;

public interface SupportFragmentListener {

    void onPairVehicleClicked();

}
