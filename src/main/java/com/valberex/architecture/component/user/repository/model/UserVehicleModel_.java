/*
 * Lazily creates the single vehicle model with the application context and restores the saved
 * vehicle in init_ during that first call.
 */
package com.valberex.architecture.component.user.repository.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserVehicleModel_
        extends UserVehicleModel {

    private Context context_;

    private UserVehicleModel_(Context context) {
        context_ = context;
    }

    public static UserVehicleModel_ getInstance_(Context context) {
        // Only the first call enters this block; later calls return the same instance.
        if (instance_ == null) {
            // The caller's view-change notifier is set aside during construction and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserVehicleModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static UserVehicleModel_ instance_;

    private void init_() {
        getDataFromStorage(context_);
    }

}
