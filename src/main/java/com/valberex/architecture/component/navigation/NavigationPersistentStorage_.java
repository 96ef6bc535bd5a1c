/*
 * Wraps the app's default SharedPreferences so the addressSearchHistory string key can be read and
 * written. Reads go through addressSearchHistory(), which returns a field bound to that key.
 * Writes start with edit(), which returns a chainable editor whose own addressSearchHistory()
 * field sets the value before the editor is applied.
 */
package com.valberex.architecture.component.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class NavigationPersistentStorage_ extends SharedPreferencesHelper {


    public NavigationPersistentStorage_(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public NavigationPersistentStorageEditor_ edit() {
        // Each call makes a new editor over the same preferences, so changes made through separate
        // editors are applied separately.
        return new NavigationPersistentStorageEditor_(getSharedPreferences());
    }

    public StringPrefField addressSearchHistory() {
        // The default value, used when the key has never been written, is the empty string.
        return stringField("addressSearchHistory", "");
    }

    public final static class NavigationPersistentStorageEditor_
            extends
                EditorHelper<NavigationPersistentStorageEditor_> {


        NavigationPersistentStorageEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<NavigationPersistentStorageEditor_> addressSearchHistory() {
            // Same key name as the read side, so writes here are what addressSearchHistory() later
            // reads.
            return stringField("addressSearchHistory");
        }
    }


}
