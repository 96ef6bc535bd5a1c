/*
 * Visibility commands the top menu fragment sends to its view, driven by trip-recording state.
 */
package com.valberex.architecture.component.menu.fragment;

public interface TopMenuViewPresenter {

    void showDrawerToggleButton();

    void hideDrawerToggleButton();

    void showNavigationSearchButton();

    void hideNavigationSearchButton();
}
