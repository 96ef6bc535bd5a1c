/*
 * Holds one shared Boolean that MapLocationButton reads as the follow-location flag; it starts
 * false, and because a Boolean cannot be changed, clone returns the same object.
 */
package com.valberex.architecture.component.map.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class FollowLocationModel extends Model<Boolean> {

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected Boolean clone(Boolean data) {
        return data;
    }
}
