/*
 * Concrete DFU service that DfuFragment starts through DfuServiceInitiator. All transfer logic
 * comes from DfuBaseService, and this class supplies only the activity for the notification.
 */
package com.valberex.architecture.component.bluetooth.bluetooth.dfu.service;

import android.app.Activity;

import com.valberex.architecture.activity.dfu.DfuActivity_;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Tapping the service's notification opens DfuActivity_.
        return DfuActivity_.class;
    }
}
