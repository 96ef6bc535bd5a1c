/*
 * Keeps a single UserPasswordRecoveryRequest as an app-wide singleton and supplies the hooks
 * PersistentModel needs to store it: Gson turns the request into a JSON string and back, and the
 * string is saved under one fixed storage key.
 */
package com.valberex.architecture.component.passwordrecovery.model;

import com.valberex.architecture.component.passwordrecovery.domain.UserPasswordRecoveryRequest;
import com.valberex.architecture.component.shared.model.PersistentModel;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserPasswordRecoveryRequestModel extends PersistentModel<UserPasswordRecoveryRequest> {

    private static final String STORAGE_KEY = "com.valberex.userpasswordrecovery.model.UserPasswordRecoveryRequestModel.STORAGE_KEY";

    @Override
    protected UserPasswordRecoveryRequest clone(UserPasswordRecoveryRequest userPasswordRecoveryRequest) {
        // Copies by writing to JSON and reading it back, so the copy holds only the fields Gson
        // serializes and is a separate object from the argument.
        return GSON.fromJson(GSON.toJson(userPasswordRecoveryRequest), UserPasswordRecoveryRequest.class);
    }

    @Override
    protected UserPasswordRecoveryRequest parseFromString(String json) {
        return GSON.fromJson(json, UserPasswordRecoveryRequest.class);
    }

    @Override
    protected String parseToString(UserPasswordRecoveryRequest userPasswordRecoveryRequest) {
        return GSON.toJson(userPasswordRecoveryRequest);
    }

    @Override
    protected UserPasswordRecoveryRequest getInitialData() {
        // No request exists until one is set, so the starting data is null rather than an empty
        // request.
        return null;
    }

    @Override
    protected String getStorageKey() {
        return STORAGE_KEY;
    }
}
