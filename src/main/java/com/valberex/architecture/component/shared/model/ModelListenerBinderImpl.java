/*
 * Records every listener bound to each observable and registers it at once, so the whole set of
 * pairs can later be detached and reattached together. bind registers through addListener, while
 * removeAllBindings and createAllBindings walk the recorded map and go through removeDependency
 * and addDependency when the observable is a SmartModel, so that model's active state follows its
 * dependents. The map is never emptied, so a removal can be undone by createAllBindings.
 */
package com.valberex.architecture.component.shared.model;

import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.EBean;

@EBean
public class ModelListenerBinderImpl implements ModelListenerBinder {

    /**
     * Keyed by the observable; a listener bound twice to the same observable appears twice in its
     * list, while Observable itself keeps it only once.
     */
    private final HashMap<com.valberex.architecture.component.shared.observable.Observable, List<ObservableListener>> observableListenerMap = new HashMap<>();

    @Override
    public void bind(com.valberex.architecture.component.shared.observable.Observable model, ObservableListener listener) {
        addListenerToObservable(listener, model);
    }

    @Override
    public void bind(com.valberex.architecture.component.shared.observable.Observable[] models, ObservableListener listener) {
        for (com.valberex.architecture.component.shared.observable.Observable model: models) {
            addListenerToObservable(listener, model);
        }

    }

    @Override
    public void bind(com.valberex.architecture.component.shared.observable.Observable model, ObservableListener[] listeners) {
        for (ObservableListener listener: listeners) {
            addListenerToObservable(listener, model);
        }
    }

    @Override
    public void notifyAllListeners() {
        // A listener bound to several observables is called only once, e.g. L bound to both A and
        // B gets one onDataChanged. The order follows HashMap iteration and is not fixed.
        List<ObservableListener> alreadyCalledObserver = new ArrayList<>();

        for (Map.Entry<com.valberex.architecture.component.shared.observable.Observable, List<ObservableListener>> observableListEntry: observableListenerMap.entrySet()) {
            for (ObservableListener observer: observableListEntry.getValue()) {
                if (!alreadyCalledObserver.contains(observer)) {
                    observer.onDataChanged();
                    alreadyCalledObserver.add(observer);
                }
            }
        }
    }

    @Override
    public void removeAllBindings() {
        for (Map.Entry<com.valberex.architecture.component.shared.observable.Observable, List<ObservableListener>> entry: observableListenerMap.entrySet()) {
            for (ObservableListener listener: entry.getValue()) {
                // SmartModel keys are detached through removeDependency, so dropping their last
                // dependent turns them inactive.
                if (entry.getKey() instanceof SmartModel) {
                    ((SmartModel)entry.getKey()).removeDependency(listener);
                } else {
                    entry.getKey().removeListener(listener);
                }
            }
        }
    }

    @Override
    public void createAllBindings() {
        for (Map.Entry<com.valberex.architecture.component.shared.observable.Observable, List<ObservableListener>> entry: observableListenerMap.entrySet()) {
            for (ObservableListener listener: entry.getValue()) {
                if (entry.getKey() instanceof SmartModel) {
                    ((SmartModel)entry.getKey()).addDependency(listener);
                } else {
                    entry.getKey().addListener(listener);
                }
            }
        }
    }

    private void addListenerToObservable(ObservableListener observableListener, com.valberex.architecture.component.shared.observable.Observable observable) {
        observable.addListener(observableListener);

        if (observableListenerMap.get(observable) == null) {
            observableListenerMap.put(observable, new ArrayList<ObservableListener>());
        }

        // The entry was created just above if it was missing, so this lookup is never null here.
        Objects.requireNonNull(observableListenerMap.get(observable)).add(observableListener);
    }
}
