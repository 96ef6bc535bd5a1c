/*
 * Persists the user's units as one String and is shared app-wide through the generated singleton
 * subclass. The value is already a String, so both parse methods pass it through unchanged, and
 * the initial data is null.
 */
package com.valberex.architecture.component.settings.model;

import com.valberex.architecture.component.shared.model.PersistentModel;

import org.androidannotations.annotations.EBean;

/**
 * The user's units, one of the raw entries of R.array.supported_units.
 */
@EBean(scope = EBean.Scope.Singleton)
public class UserUnitsModel extends PersistentModel<String> {
    private static final String STORAGE_KEY = "com.valberex.usersettings.model.UserUnitsModel.STORAGE_KEY";

    /**
     * Strings are immutable, so the same object serves as the copy.
     */
    @Override
    protected String clone(String data) {
        return data;
    }

    @Override
    protected String getInitialData() {
        return null;
    }

    @Override
    protected String getStorageKey() {
        return STORAGE_KEY;
    }

    @Override
    protected String parseFromString(String string) {
        return string;
    }

    @Override
    protected String parseToString(String data) {
        return data;
    }
}
