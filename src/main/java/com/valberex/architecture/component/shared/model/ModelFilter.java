/*
 * Maps a model's value before storing; filters apply in registration order.
 */
package com.valberex.architecture.component.shared.model;

public interface ModelFilter<T> {
    T filter(T data);
}
