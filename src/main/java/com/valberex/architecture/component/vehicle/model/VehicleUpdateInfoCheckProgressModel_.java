/*
 * Supplies the single shared VehicleUpdateInfoCheckProgressModel, created on the first
 * getInstance_ call with the application context, then initialised through afterInject.
 */
package com.valberex.architecture.component.vehicle.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleUpdateInfoCheckProgressModel_
    extends VehicleUpdateInfoCheckProgressModel
{

    private static VehicleUpdateInfoCheckProgressModel_ instance_;
    private Context context_;

    private VehicleUpdateInfoCheckProgressModel_(Context context) {
        context_ = context;
    }

    public static VehicleUpdateInfoCheckProgressModel_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the instance is built and restored afterwards, so
            // construction registers nothing with a caller's view notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new VehicleUpdateInfoCheckProgressModel_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // With no dependencies to inject, init_ only runs the inherited afterInject.
        afterInject();
    }

}
