/*
 * Keeps an ordered list of change listeners, each held once, and informs a second set of listeners
 * whenever the number of change listeners grows or shrinks. notifyDataChanged calls the change
 * listeners in the order they were added.
 */
package com.valberex.architecture.component.shared.observable;

import java.util.ArrayList;
import java.util.List;

public abstract class Observable {

    private final List<ObservableListener> listeners = new ArrayList<>();

    public void addListener(ObservableListener observableListener) {
        if (!listeners.contains(observableListener)) {
            listeners.add(observableListener);

            // Reports the count before and after, e.g. adding a third listener sends (2, 3); a
            // repeated add reports nothing.
            notifyListenerCountChanged(listeners.size() - 1, listeners.size());
        }
    }

    private final List<ObservableListenerCountListener> listenerCountListeners = new ArrayList<>();

    private void notifyListenerCountChanged(int previousListenerCount, int currentListenerCount) {
        for (ObservableListenerCountListener listener : listenerCountListeners) {
            listener.onListenerCountChanged(previousListenerCount, currentListenerCount);
        }
    }

    public void removeListener(ObservableListener observableListener) {
        if (listeners.remove(observableListener)) {
            notifyListenerCountChanged(listeners.size() + 1, listeners.size());
        }
    }

    protected void notifyDataChanged() {
        // Iterates a snapshot so listeners may add or remove listeners during the callback without
        // breaking the loop.
        ObservableListener[] observableListeners = listeners.toArray(new ObservableListener[listeners.size()]);

        for (ObservableListener observableListener : observableListeners) {
            observableListener.onDataChanged();
        }
    }

    public void addListenerCountListener(ObservableListenerCountListener listener) {
        if (!listenerCountListeners.contains(listener)) {
            listenerCountListeners.add(listener);
        }
    }

    public int getListenerCount() {
        return listeners.size();
    }
}
