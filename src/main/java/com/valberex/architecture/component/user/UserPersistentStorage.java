package com.valberex.architecture.component.user;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Declares two string preferences, username and password, kept in the app's default shared
 * preferences, each empty by default.
 */
@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface UserPersistentStorage {
  @DefaultString("") String username();

  @DefaultString("") String password();
}
