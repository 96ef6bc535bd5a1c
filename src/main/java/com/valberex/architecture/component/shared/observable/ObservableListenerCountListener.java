/*
 * Receives an observable's listener count before and after each change.
 */
package com.valberex.architecture.component.shared.observable;

public interface ObservableListenerCountListener {
    void onListenerCountChanged(int previousListenerCount, int currentListenerCount);
}
