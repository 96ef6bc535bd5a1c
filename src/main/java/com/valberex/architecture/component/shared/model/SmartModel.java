/*
 * A model that also listens to other observables and only stays attached to them while something
 * depends on it. Subclasses declare their sources in createBindings through bind, which records
 * each pair and attaches it immediately only when active. The first addDependency call marks the
 * model active, attaches every recorded pair and calls onDataChanged to refresh; removing the last
 * dependency detaches them again. Sources that are themselves SmartModels are attached through
 * addDependency, so activation spreads along a chain of models.
 */
package com.valberex.architecture.component.shared.model;

import android.util.Log;

import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean
public abstract class SmartModel<T> extends Model<T> implements ObservableListener {

    /**
     * Recorded source bindings, kept while inactive so onActive can re-create them.
     */
    private final HashMap<com.valberex.architecture.component.shared.observable.Observable, List<ObservableListener>> observableListenerMap = new HashMap<>();

    @AfterInject
    protected void afterInject() {
        // Runs after injection, so injected subclass fields are already set when bindings are
        // declared.
        createBindings();
    }

    private boolean active;

    public SmartModel() {
        super();
    }

    private final List<ObservableListener> dependencies = new ArrayList<>();

    protected abstract void createBindings();

    public void addDependency(ObservableListener dependencyListener) {
        // Only the move from zero to one dependency activates the model; e.g. with one existing
        // dependent, a second call adds it but skips onActive.
        boolean hadDependencies = dependencies.size() > 0;

        if (!dependencies.contains(dependencyListener))
            dependencies.add(dependencyListener);

        if (!hadDependencies && dependencies.size() > 0) {
            onActive();
        }

        // The dependent is also registered as a plain listener so it receives notifyDataChanged;
        // Observable ignores a repeat.
        addListener(dependencyListener);
    }

    public void removeDependency(ObservableListener dependencyListener) {
        boolean hadDependencies = dependencies.size() > 0;

        dependencies.remove(dependencyListener);

        // Deactivates only on the drop from one to zero; removing a listener when none are
        // registered changes nothing.
        if (hadDependencies && dependencies.size() == 0) {
            onInactive();
        }

        removeListener(dependencyListener);
    }

    protected void bind(ObservableListener observableListener, com.valberex.architecture.component.shared.observable.Observable... observables) {
        for (com.valberex.architecture.component.shared.observable.Observable observable : observables) {
            addListenerToObservable(observableListener, observable);
        }
    }

    private void addListenerToObservable(ObservableListener observableListener, com.valberex.architecture.component.shared.observable.Observable observable) {
        // While inactive the pair is only recorded; onActive attaches it later.
        if (active) {
            if (observable instanceof SmartModel) {
                ((SmartModel) observable).addDependency(observableListener);
            } else {
                observable.addListener(observableListener);
            }
        }

        if (observableListenerMap.get(observable) == null) {
            observableListenerMap.put(observable, new ArrayList<ObservableListener>());
        }

        Objects.requireNonNull(observableListenerMap.get(observable)).add(observableListener);
    }

    private void removeAllBindings() {
        for (Map.Entry<com.valberex.architecture.component.shared.observable.Observable, List<ObservableListener>> entry : observableListenerMap.entrySet()) {
            for (ObservableListener listener : entry.getValue()) {
                if (entry.getKey() instanceof SmartModel) {
                    ((SmartModel) entry.getKey()).removeDependency(listener);
                } else {
                    entry.getKey().removeListener(listener);
                }
            }
        }
    }

    private void createAllBindings() {
        for (Map.Entry<com.valberex.architecture.component.shared.observable.Observable, List<ObservableListener>> entry : observableListenerMap.entrySet()) {
            for (ObservableListener listener : entry.getValue()) {
                if (entry.getKey() instanceof SmartModel) {
                    ((SmartModel) entry.getKey()).addDependency(listener);
                } else {
                    entry.getKey().addListener(listener);
                }
            }
        }
    }

    protected boolean isActive() {
        return active;
    }

    protected void onActive() {
        active = true;
        createAllBindings();
        // Lets the subclass recompute from its sources, which may have changed while it was
        // detached.
        onDataChanged();
    }

    protected void onInactive() {
        active = false;
        Log.i("HelloWorld", "onInactive() called with: ");
        removeAllBindings();
    }
}
