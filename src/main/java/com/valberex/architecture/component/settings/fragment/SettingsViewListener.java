/*
 * Click and choice events the settings view reports to its controller; SettingsFragment implements
 * them.
 */
package com.valberex.architecture.component.settings.fragment;

public interface SettingsViewListener {

    void onProfileClicked();

    void onNavigationSettingsClicked();

    void onSignOutClicked();

    void onTermsAndConditionsClicked();

    void onUnitsClicked();

    void onUnitsSelected(String units);

    void onLanguageClicked();

    void onLanguageSelected(String language);
}
