/*
 * Keeps a set of observable-to-listener bindings that can be created or removed in one call, and
 * can call every bound listener once. The array forms pair each element with the single other
 * argument.
 */
package com.valberex.architecture.component.shared.model;

import com.valberex.architecture.component.shared.observable.Observable;
import com.valberex.architecture.component.shared.observable.ObservableListener;

interface ModelListenerBinder {

    void bind(com.valberex.architecture.component.shared.observable.Observable model, ObservableListener listener);
    void bind(com.valberex.architecture.component.shared.observable.Observable[] models, ObservableListener listener);
    void bind(com.valberex.architecture.component.shared.observable.Observable model, ObservableListener[] listeners);
    void notifyAllListeners();
    void removeAllBindings();
    void createAllBindings();
}
