/*
 * Persistent singleton for the current user, saved as Gson JSON and set by the session listener in
 * the repository component. Its accessors return null when no user is held, otherwise the user's
 * id or a named link.
 */
package com.valberex.architecture.component.user.repository.model;

import com.valberex.architecture.component.shared.model.PersistentModel;
import com.valberex.architecture.component.user.repository.domain.User;
import com.google.gson.JsonElement;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserModel extends PersistentModel<User> {
    private static final String STORAGE_KEY = "com.valberex.userrepository.model.UserModel.STORAGE_KEY";

    private Object logoutLink;

    @Override
    protected User parseFromString(String string) {
        return GSON.fromJson(string, User.class);
    }

    @Override
    protected String parseToString(User data) {
        // The password and the Facebook token stay out of storage.
        JsonElement json = GSON.toJsonTree(data);
        // A null user serializes to JsonNull rather than an object, so it skips the removals and
        // is written unchanged.
        if (json.isJsonObject()) {
            json.getAsJsonObject().remove("password");
            json.getAsJsonObject().remove("facebookToken");
        }
        return GSON.toJson(json);
    }

    @Override
    protected User clone(User data) {
        // The clone uses plain toJson, so unlike the stored form it keeps the password and the
        // token.
        return GSON.fromJson(GSON.toJson(data), User.class);
    }

    public String getSelfUrl() {
        return getData() == null ? null : getData().getLink("self");
    }

    public Long getUserId() {
        return getData() == null ? null : Long.valueOf(getData().getId());
    }

    public String getImageLink() {
        return getData() == null ? null : getData().getLink("image");
    }

    public String getUpdateImageUrl() {
        return getData() == null ? null : getData().getLink("update-image");
    }

    /**
     * Requires a held user. The name is changed on the object returned by getData and then handed
     * back to setData.
     */
    public void setName(String name) {
        User user = getData();
        user.setName(name);
        setData(user);
    }

    @Override
    protected User getInitialData() {
        return null;
    }

    @Override
    protected String getStorageKey() {
        return STORAGE_KEY;
    }
}
