/*
 * Mirrors LocationModel. The listener added in createBindings copies each new LocationModel value
 * into this model's data, sharing the same Location object.
 */
package com.valberex.architecture.component.location.model;

import android.location.Location;

import com.valberex.architecture.component.shared.model.SmartModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SilentLocationModel extends SmartModel<Location> {

    @Bean
    LocationModel locationModel;

    @Override
    protected Location getInitialData() {
        return null;
    }

    @Override
    protected void createBindings() {
        // getData is read inside the listener, so the value published is the one current when
        // LocationModel notifies.
        locationModel.addListener(() -> setData(locationModel.getData()));
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    protected Location clone(Location location) {
        return location;
    }
}
