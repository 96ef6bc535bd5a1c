/*
 * Display operations the settings controller calls on its view: sign-out progress, the terms
 * dialog, the current units and language, and pickers listing the supported values.
 */
package com.valberex.architecture.component.settings.fragment;

public interface SettingsViewPresenter {

    void showSignOutProgress();

    void hideSignOutProgress();

    void showTermsAndConditionsDialog();

    void showPreferredUnits(String units);

    void displayAvailableUnits(String currentUnits, String[] units);

    void showPreferredLanguage(String language);

    void displayAvailableLanguages(String language, String[] languages);

}
