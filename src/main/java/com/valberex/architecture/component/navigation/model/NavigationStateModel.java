/*
 * Singleton Boolean model that says whether navigation is running. It starts false,
 * NavigationService sets it true on start and false on destroy.
 */
package com.valberex.architecture.component.navigation.model;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NavigationStateModel extends Model<Boolean> {

    @Override
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected Boolean clone(Boolean original) {
        // Boolean is immutable, so the same object is returned.
        return original;
    }
}
