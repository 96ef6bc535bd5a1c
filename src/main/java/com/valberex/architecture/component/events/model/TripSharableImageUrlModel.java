/*
 * Singleton model holding one image URL string, null at start; clone returns the same string,
 * since strings are immutable.
 */
package com.valberex.architecture.component.events.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class TripSharableImageUrlModel extends Model<String> {

    @Override
    protected String clone(String data){
        return data;
    }

    @Override
    protected String getInitialData() {
        return null;
    }


}
