/*
 * Commands the user menu fragment sends its view; most come in show/hide pairs, but the premium
 * button only has show plus setPremiumState for its enabled flag.
 */
package com.valberex.architecture.component.menu.fragment;

public interface UserMenuViewPresenter {

    void showFindVehicleButton();

    void hideFindVehicleButton();

    void showVehicleAlert();

    void hideVehicleAlert();

    void showPremiumButton();

    void setPremiumState(boolean premiumState);

    void showFacebookButton();

    void hideFacebookButton();

    void showTwitterButton();

    void hideTwitterButton();

    void showInstagramButton();

    void hideInstagramButton();

    void showWebButton();

    void hideWebButton();
}
