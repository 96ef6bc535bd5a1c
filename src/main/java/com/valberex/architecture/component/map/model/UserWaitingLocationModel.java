/*
 * Holds one shared Boolean that MapLocationButton sets to true when a click comes before any
 * location; it starts true, and clone returns the same immutable object.
 */
package com.valberex.architecture.component.map.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserWaitingLocationModel extends Model<Boolean> {

    @Override
    protected Boolean getInitialData() {
        return true;
    }

    @Override
    protected Boolean clone(Boolean data) {
        return data;
    }
}
