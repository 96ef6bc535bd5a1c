/*
 * Keeps a singleton string-to-string map persisted as JSON in the default shared preferences. On
 * injection it reads the stored JSON, if any, and loads it through setData. Every setData writes
 * the whole map back, so the stored copy follows each change. When nothing is stored, the map
 * starts empty, and clone makes shallow copies.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valberex.architecture.component.shared.model.SmartModel;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class BluetoothAddressMapModel extends SmartModel<HashMap<String, String>> {

    private static final String STORAGE_KEY =
            "com.valberex.bluetooth.model.BluetoothAddressMapModel.STORAGE_KEY";

    @RootContext
    Context context;

    private SharedPreferences sharedPreferences;

    @Override
    protected void createBindings() { }

    @Override
    public void onDataChanged() { }

    @Override
    protected HashMap<String, String> clone(HashMap<String, String> data) {
        return new HashMap<>(data);
    }

    @Override
    protected HashMap<String, String> getInitialData() {
        return new HashMap<>();
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // Must be assigned before any setData call, because the override writes through it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        String jsonMapData = sharedPreferences.getString(STORAGE_KEY, null);

        if (jsonMapData != null) {
            // Loading through the overriding setData writes the same JSON straight back to
            // storage.
            setData(GSON.fromJson(jsonMapData, new TypeToken<HashMap<String, String>>() { }.getType()));
        }
    }

    @Override
    public void setData(HashMap<String, String> newData) {
        super.setData(newData);

        // apply() commits in the background, so setData does not wait on disk.
        sharedPreferences.edit().putString(STORAGE_KEY, GSON.toJson(newData)).apply();
    }
}
