/*
 * Recording on/off flag, false until a trip starts; a Boolean is immutable, so clone returns the
 * same value.
 */
package com.valberex.architecture.component.triprecording.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class TripRecordingStateModel extends Model<Boolean> {
    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected Boolean clone(Boolean aBoolean) {
        return aBoolean;
    }
}
