/*
 * Holds a singleton Boolean model value that starts as false; because Boolean is immutable, the
 * clone step returns the same object instead of copying it.
 */
package com.valberex.architecture.component.menu.model;

import androidx.annotation.NonNull;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GpsStateModel extends Model<Boolean> {
    
    @Override
    @NonNull
    protected Boolean getInitialData() {
        return false;
    }
    
    @Override
    protected Boolean clone(@NonNull Boolean data) {
        return data;
    }
    
}
