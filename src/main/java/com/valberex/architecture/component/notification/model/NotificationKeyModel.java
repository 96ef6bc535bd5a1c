/*
 * Keeps the current Firebase messaging token as an observable SmartModel value and mirrors it into
 * the default SharedPreferences. At injection the stored token, if there is one, is restored. Each
 * later setData call persists the new value before the base class records it.
 */
package com.valberex.architecture.component.notification.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valberex.architecture.component.shared.model.SmartModel;
import com.google.firebase.iid.FirebaseInstanceId;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class NotificationKeyModel extends SmartModel<String> {

    private static final String STORAGE_KEY = "com.valberex.notification.model.NotificationKeyModel.STORAGE_KEY";
    private SharedPreferences sharedPreferences;

    @RootContext
    Context context;

    @Override
    protected void afterInject() {
        super.afterInject();

        // sharedPreferences must be assigned before setData is reached, because setData writes
        // into it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String existingKey = sharedPreferences.getString(STORAGE_KEY, null);
        if (existingKey != null) {
            setData(existingKey);
        }
    }

    @Override
    protected String getInitialData() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    protected void createBindings() {
    }

    /**
     * Strings are immutable, so the same instance serves as the copy.
     */
    @Override
    protected String clone(String data) {
        return data;
    }

    @Override
    public void setData(String data) {
        sharedPreferences.edit().putString(STORAGE_KEY, data).apply();
        super.setData(data);
    }

    @Override
    public void onDataChanged() {
    }
}
