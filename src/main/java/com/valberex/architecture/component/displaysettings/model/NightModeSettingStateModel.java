/*
 * Persisted night-mode preference with one shared instance, stored as the enum constant's name
 * under a fixed key. On first use nothing is stored, so afterInject seeds it from the application
 * theme.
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
public class NightModeSettingStateModel extends PersistentModel<NightModeSettingStateModel.State> {

    @NonNull
    private static final String STORAGE_KEY = "com.valberex.night.model.NightModeSettingStateModel.STORAGE_KEY";

    @RootContext
    Context context;

    @Override
    protected State getInitialData() {
        // Null marks "nothing chosen yet", which afterInject replaces with a theme-based default.
        return null;
    }

    @AfterInject
    void afterInject() {
        if (getData() == null) {
            // A dark application theme yields DARK and any other theme BRIGHT; AUTOMATIC is never
            // the default.
            setData(context.getApplicationInfo().theme == R.style.Theme_Valberex_Dark ? State.DARK : State.BRIGHT);
        }
    }

    @Override
    protected State parseFromString(@Nullable String stringState) {
        if (stringState == null) {
            return null;
        }
        // valueOf throws IllegalArgumentException for a stored name that matches no constant, such
        // as a renamed one.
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
        // Enum constants are immutable, so sharing the instance is enough.
        return state;
    }

    @NonNull
    @Override
    protected String getStorageKey() {
        return STORAGE_KEY;
    }

    public enum State {
        DARK,
        BRIGHT,
        AUTOMATIC,
    }
}
