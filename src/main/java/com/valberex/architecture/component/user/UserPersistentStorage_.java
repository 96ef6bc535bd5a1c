/*
 * Gives typed access to the username and password entries in the app's default SharedPreferences.
 * Reader fields built with stringField fall back to the empty string when a key is absent. edit
 * returns an editor over the same preferences whose field setters return the editor, so writes can
 * be chained.
 */
package com.valberex.architecture.component.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPersistentStorage_ extends SharedPreferencesHelper {

  public UserPersistentStorage_(Context context_) {
    // The default preferences file is used, so these keys share it with any other code that uses
    // default preferences.
    super(PreferenceManager.getDefaultSharedPreferences(context_));
  }

  public UserPersistentStorageEditor_ edit() {
    return new UserPersistentStorageEditor_(getSharedPreferences());
  }

  public StringPrefField username() {
    // The key name doubles as the stored preference key; changing it would orphan saved values.
    return stringField("username", "");
  }

  public StringPrefField password() {
    return stringField("password", "");
  }

  /**
   * The editor is typed on itself so that each field setter hands the same editor back for
   * chaining.
   */
  public static final class UserPersistentStorageEditor_ extends EditorHelper<UserPersistentStorageEditor_> {

    UserPersistentStorageEditor_(SharedPreferences sharedPreferences_) {
      super(sharedPreferences_);
    }

    public StringPrefEditorField<UserPersistentStorageEditor_> username() {
      return stringField("username");
    }

    public StringPrefEditorField<UserPersistentStorageEditor_> password() {
      return stringField("password");
    }
  }
}
