/*
 * Payload for the oem_message kind, mapping the JSON key detail_path onto detailPath.
 */
package com.valberex.architecture.component.events.domain;

import com.google.gson.annotations.SerializedName;

class OemMessagePayload
        extends NotificationPayload {

    @SerializedName("detail_path")
    private String detailPath;

    public String getDetailPath() {
        return detailPath;
    }

}
