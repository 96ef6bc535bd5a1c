/*
 * Declares one string preference, the address search history, kept in the app's default shared
 * preferences.
 */
package com.valberex.architecture.component.navigation;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface NavigationPersistentStorage {

    String addressSearchHistory();
}
