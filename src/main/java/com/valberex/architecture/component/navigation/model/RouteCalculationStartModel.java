/*
 * Singleton LatLng model for the route start point. It starts null, and each clone is a new LatLng
 * copied from the stored one.
 */
package com.valberex.architecture.component.navigation.model;

import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class RouteCalculationStartModel extends Model<LatLng> {

    @Override
    protected LatLng getInitialData() {
        return null;
    }

    @Override
    protected LatLng clone(LatLng original) {
        // Requires a non-null original, because both fields are read without a check.
        return new LatLng(
                original.latitude,
                original.longitude
        );
    }
}
