package com.valberex.architecture.component.shared;

import androidx.annotation.NonNull;

import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

/**
 * Process-wide single instance holding whether debug behaviour (e.g. simulated navigation) is on;
 * it starts as off.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DebugStateModel extends Model<Boolean> {

    @Override
    @NonNull
    protected Boolean getInitialData() {
        return false;
    }

    @Override
    protected Boolean clone(@NonNull Boolean data) {
        // Boolean is immutable, so returning the same object is already a safe copy.
        return data;
    }

}
