/*
 * Singleton LatLng model for the route destination. It starts null, and NavigationService clears
 * it when the service is destroyed.
 */
package com.valberex.architecture.component.navigation.model;

import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class RouteCalculationDestinationModel extends Model<LatLng> {

    @Override
    protected LatLng getInitialData() {
        return null;
    }

    @Override
    protected LatLng clone(LatLng original) {
        // A null destination clones to null, so a cleared model can still be copied.
        if (original == null) {
            return null;
        }

        // Creates a new LatLng so callers never share the stored instance.
        return new LatLng(
                original.latitude,
                original.longitude
        );
    }
}
