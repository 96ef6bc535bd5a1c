/*
 * Persistent singleton holding one language string, which is null until set and stored under its
 * own key.
 */
package com.valberex.architecture.component.user.repository.model;

import com.valberex.architecture.component.shared.model.PersistentModel;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserLanguageModel extends PersistentModel<String> {
    /**
     * Saved values are found by this exact key, so renaming it loses any language already stored.
     */
    private static final String STORAGE_KEY = "com.valberex.usersettings.model.UserLanguageModel.STORAGE_KEY";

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

    /**
     * Parsing in both directions is the identity, because the data is already a string.
     */
    @Override
    protected String parseFromString(String string) {
        return string;
    }

    @Override
    protected String parseToString(String data) {
        return data;
    }
}
