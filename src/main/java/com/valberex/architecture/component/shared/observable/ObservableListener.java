/*
 * Callback invoked when an observable it is registered on reports a change.
 */
package com.valberex.architecture.component.shared.observable;

public interface ObservableListener {
    void onDataChanged();
}
