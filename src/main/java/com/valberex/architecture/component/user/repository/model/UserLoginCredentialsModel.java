/*
 * Persistent singleton for login credentials, stored as Gson JSON under a fixed key and null until
 * set.
 */
package com.valberex.architecture.component.user.repository.model;

import com.valberex.architecture.component.shared.model.PersistentModel;
import com.valberex.architecture.component.user.repository.domain.UserLoginCredentials;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserLoginCredentialsModel extends PersistentModel<UserLoginCredentials> {
    private static final String STORAGE_KEY = "com.valberex.userrepository.model.UserLoginCredentialsModel.STORAGE_KEY";

    @Override
    protected UserLoginCredentials clone(UserLoginCredentials data) {
        // The JSON round trip gives an independent copy for cloning.
        return GSON.fromJson(GSON.toJson(data), UserLoginCredentials.class);
    }

    @Override
    protected UserLoginCredentials parseFromString(String string) {
        // Both parsing and writing go through Gson, so any field added to the credentials type is
        // stored and restored without changes here.
        return GSON.fromJson(string, UserLoginCredentials.class);
    }

    @Override
    protected String parseToString(UserLoginCredentials data) {
        return GSON.toJson(data);
    }

    @Override
    protected UserLoginCredentials getInitialData() {
        return null;
    }

    @Override
    protected String getStorageKey() {
        return STORAGE_KEY;
    }
}
