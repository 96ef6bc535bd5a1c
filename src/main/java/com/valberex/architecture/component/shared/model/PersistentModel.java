/*
 * Keeps a model's value mirrored in the default shared preferences under a key chosen by the
 * subclass, as a string produced by the subclass's parse methods. The stored value is loaded when
 * the root context is injected, and each set or clear writes to storage before updating the
 * in-memory value.
 */
package com.valberex.architecture.component.shared.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public abstract class PersistentModel<T> extends Model<T> {

    private SharedPreferences sharedPreferences;

    /**
     * Must run before setData or clear, since both use the preferences fetched here; a missing key
     * leaves the initial data in place.
     */
    @RootContext
    protected void getDataFromStorage(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        String storedValue = sharedPreferences.getString(getStorageKey(), null);

        if (storedValue == null) {
            return;
        }

        setData(parseFromString(storedValue));
    }

    protected abstract T parseFromString(String storedValue);

    @Override
    public void setData(T model) {
        sharedPreferences.edit().putString(getStorageKey(), parseToString(model)).apply();
        super.setData(model);
    }

    protected abstract String parseToString(T user);

    @Override
    public void clear() {
        sharedPreferences.edit().remove(getStorageKey()).apply();
        super.clear();
    }

    protected abstract String getStorageKey();
}
