/*
 * Persistent singleton for the user's vehicle, stored whole as Gson JSON under a fixed key. The
 * repository component sets it from the current user, or to null when there is none.
 */
package com.valberex.architecture.component.user.repository.model;

import com.valberex.architecture.component.shared.model.PersistentModel;
import com.valberex.architecture.component.user.repository.domain.UserVehicle;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserVehicleModel extends PersistentModel<UserVehicle> {
    private static final String STORAGE_KEY = "com.valberex.userrepository.model.UserVehicleModel.STORAGE_KEY";

    @Override
    protected UserVehicle parseFromString(String string) {
        return GSON.fromJson(string, UserVehicle.class);
    }

    @Override
    protected String parseToString(UserVehicle data) {
        // Unlike the user model, nothing is stripped before writing.
        return GSON.toJson(data);
    }

    @Override
    protected UserVehicle clone(UserVehicle data) {
        // The JSON round trip gives a copy with every serialized field.
        return GSON.fromJson(GSON.toJson(data), UserVehicle.class);
    }

    @Override
    protected UserVehicle getInitialData() {
        return null;
    }

    @Override
    protected String getStorageKey() {
        return STORAGE_KEY;
    }
}
