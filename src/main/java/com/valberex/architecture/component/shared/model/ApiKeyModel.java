/*
 * Holds one string read from the app manifest's meta-data, loaded once when the singleton is
 * injected. It has no bindings and does nothing on change callbacks, so after injection its value
 * changes only through an explicit setData call.
 */
package com.valberex.architecture.component.shared.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class ApiKeyModel extends SmartModel<String> {

    @RootContext
    Context context;

    @Override
    protected void afterInject() {
        super.afterInject();
        // Stores the manifest meta-data value "com.valberex.apikey" as the model's data; it stays
        // null if the package lookup fails.
        setData(getApiKeyFromManifest());
    }

    @Nullable
    private String getApiKeyFromManifest() {
        String apiKey = null;

        try {
            // GET_META_DATA is needed, otherwise metaData is not filled in on the returned
            // ApplicationInfo.
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            apiKey = bundle.getString("com.valberex.apikey");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        return apiKey;
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    protected void createBindings() {

    }

    @Override
    protected String clone(String data) {
        // Strings are immutable, so handing out the same instance is enough for the copy that
        // getData returns.
        return data;
    }

    @Override
    protected String getInitialData() {
        return null;
    }
}
