/*
 * Holds the server's API context for the user as a SmartModel value. createBindings ties this
 * model to the network-state and API-key models, and onDataChanged starts a fetch only when no
 * context is held, no fetch is pending, the network is up and a key exists. A failed fetch is
 * retried once; a second failure falls back to the last successful response saved as JSON in the
 * default SharedPreferences. onInactive cancels any pending fetch.
 */
package com.valberex.architecture.component.network.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.valberex.architecture.component.network.domain.UserApiContext;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.model.ApiKeyModel;
import com.valberex.architecture.component.shared.model.SmartModel;
import com.google.gson.Gson;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * API Context provided by the server
 */
@EBean(scope = EBean.Scope.Singleton)
public class UserApiContextModel extends SmartModel<UserApiContext> {

    @RootContext
    Context context;

    @Bean
    VolleyHandler volleyHandler;

    @Bean
    NetworkStateModel networkStateModel;

    @Bean
    ApiKeyModel apiKeyModel;


    private Request request;
    private SharedPreferences sharedPreferences;

    /**
     * Preference key under which the last successful context is stored as JSON.
     */
    private static final String STORAGE_KEY_API_CONTEXT = "com.valberex.architecture.component.network.model.UserApiContextModel.STORAGE_KEY_API_CONTEXT";

    @Override
    protected void afterInject() {
        super.afterInject();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    @Override
    protected void createBindings() {
        bind(this, networkStateModel, apiKeyModel);
    }

    @Override
    public void onDataChanged() {
        // Nothing to do once a context is held or while a fetch is still pending.
        if (isDataAvailable() || request != null) {
            return;
        }

        if (networkStateModel.getData() && apiKeyModel.isDataAvailable()) {
            requestApiContext(true);
        }
    }

    private void requestApiContext(boolean retryOnFail) {
        // The fetch sends only the API key header, not the full HeaderHelper set, and targets the
        // base URL from the manifest.
        request = new GetRequest<>(getBaseUrlFromManifest(), UserApiContext.class, new HashMap<String, String>() {{
            put("X-CM-Api-Key", apiKeyModel.getData());
        }}, apiContext -> {
            setData(apiContext);
            request = null;
            // Saved after setData so the error path has the most recent context to fall back on.
            sharedPreferences.edit().putString(STORAGE_KEY_API_CONTEXT, new Gson().toJson(apiContext)).apply();
        }, (volleyError, requestError) -> {
            request = null;
            // retryOnFail is true only for the first attempt, so a failure gives exactly one retry
            // before the stored copy is used; if nothing was ever stored, getString returns null,
            // Gson turns that into null, and the model is set to null.
            if (retryOnFail) {
                requestApiContext(false);
            } else {
                // Fall back to the last stored context
                setData(new Gson().fromJson(sharedPreferences.getString(STORAGE_KEY_API_CONTEXT, null), UserApiContext.class));
            }
        });
        volleyHandler.getRequestQueue().add(request);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (request == null) {
            return;
        }
        // A cancelled Volley request delivers no callback, so setData is not called after the
        // model goes inactive.
        request.cancel();
        request = null;
    }

    @Override
    protected UserApiContext getInitialData() {
        return null;
    }

    /**
     * Reads the "com.valberex.baseurl" meta-data entry from the application manifest. Returns null
     * if the package cannot be found.
     */
    @Nullable
    private String getBaseUrlFromManifest() {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData.getString("com.valberex.baseurl");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void setData(UserApiContext userApiContext) {
        super.setData(userApiContext);
    }

    @Override
    protected UserApiContext clone(UserApiContext o) {
        // Deep copy made by a JSON round trip through GSON.
        return GSON.fromJson(GSON.toJson(o), UserApiContext.class);
    }
}
