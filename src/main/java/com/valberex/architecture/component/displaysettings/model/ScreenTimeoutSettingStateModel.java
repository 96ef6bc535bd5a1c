/*
 * Persisted screen-timeout preference with one shared instance, stored as an enum name under a
 * fixed key. When storage holds nothing, afterInject fills in a default read from a string
 * resource.
 */
package com.valberex.architecture.component.displaysettings.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.model.PersistentModel;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class ScreenTimeoutSettingStateModel extends PersistentModel<ScreenTimeoutSettingStateModel.State> {

    @NonNull
    private static final String STORAGE_KEY = "com.valberex.displaysettings.model.ScreenTimeoutSettingStateModel.STORAGE_KEY";

    @RootContext
    Context context;

    @Override
    protected State getInitialData() {
        // Null stands for "no saved choice", which afterInject replaces.
        return null;
    }

    @AfterInject
    void afterInject() {
        if (getData() == null) {
            setData(getDefaultState());
        }
    }

    @NonNull
    private State getDefaultState() {
        try {
            // The resource must spell a constant name exactly, such as ALWAYS; any other text
            // raises IllegalArgumentException and falls back to WHEN_NAVIGATING.
            return State.valueOf(context.getString(R.string.default_screen_timeout_setting));
        } catch (IllegalArgumentException e) {
            return State.WHEN_NAVIGATING;
        }
    }

    @Override
    protected State parseFromString(@Nullable String stringState) {
        if (stringState == null) {
            return null;
        }
        // An unknown stored name throws IllegalArgumentException here, unlike the default lookup,
        // which catches it.
        return State.valueOf(stringState);
    }

    @Override
    protected String parseToString(@Nullable State state) {
        if (state == null) {
            return null;
        }
        return state.name();
    }

    @Override
    protected State clone(State state) {
        // Enum constants are immutable, so returning the same instance serves as a full copy.
        return state;
    }

    @NonNull
    @Override
    protected String getStorageKey() {
        return STORAGE_KEY;
    }

    public enum State {
        NEVER,
        WHEN_NAVIGATING,
        ALWAYS,
    }
}
