/*
 * Payload for the user_favourited kind; SerializedName maps the JSON keys detail_path,
 * friend_image_path and friend_name onto camel-case fields read through getters.
 */
package com.valberex.architecture.component.events.domain;

import com.google.gson.annotations.SerializedName;

class UserFavouritedPayload
        extends NotificationPayload {

    @SerializedName("detail_path")
    private String detailPath;
    @SerializedName("friend_image_path")
    private String friendImagePath;
    @SerializedName("friend_name")
    private String friendName;

    public String getDetailPath() {
        return detailPath;
    }

    public String getFriendImagePath() {
        return friendImagePath;
    }

    public String getFriendName() {
        return friendName;
    }

}
