package com.valberex.architecture.component.shared.topic;

/**
 * Interface for listeners.
 */
public interface TopicListener<T> {
    /**
     * Called when the value of the data changed.
     *
     * @param data the data
     */
    void onDataChanged(T data);
}
