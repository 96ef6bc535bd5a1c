/*
 * Singleton String model for the route address. It starts null, and NavigationService reads it
 * when building the notification.
 */
package com.valberex.architecture.component.navigation.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class RouteCalculationAddressModel extends Model<String> {

    @Override
    protected String getInitialData() {
        return null;
    }

    @Override
    protected String clone(String original) {
        // Strings are immutable, so the original is returned as is.
        return original;
    }
}
