/*
 * Supplies the single shared VehicleCloudDataModel instance, creating it on the first getInstance_
 * call and returning the same object afterwards.
 */
package com.valberex.architecture.component.vehicle.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleCloudDataModel_
    extends VehicleCloudDataModel
{

    private static VehicleCloudDataModel_ instance_;
    private Context context_;

    private VehicleCloudDataModel_(Context context) {
        context_ = context;
    }

    public static VehicleCloudDataModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set to null during construction, so nothing created
            // here registers with a notifier active on the calling thread, such as a fragment's
            // onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's, so the singleton never
            // retains an activity.
            instance_ = new VehicleCloudDataModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
