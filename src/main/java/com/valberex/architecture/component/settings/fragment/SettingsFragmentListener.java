/*
 * Navigation requests the settings screen passes up to its host.
 */
package com.valberex.architecture.component.settings.fragment;

public interface SettingsFragmentListener {

    void onUserProfileSettingsViewRequested();

    void onNavigationSettingsViewRequested();

}
