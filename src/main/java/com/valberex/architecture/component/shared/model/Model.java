package com.valberex.architecture.component.shared.model;

import androidx.annotation.Nullable;

import com.valberex.architecture.component.shared.observable.Observable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Model can hold ONE piece of data and notifies listener (events) when it is updated (changed)
 */
public abstract class Model<T> extends Observable {

    protected final static Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private T data;
    private List<ModelFilter<T>> modelFilters;

    public Model() {
        data = getInitialData();
    }

    protected abstract T getInitialData();

    @Nullable
    public T getData() {
        // Callers get a copy, so changing the returned object does not change the stored data.
        return data == null ? null : clone(data);
    }

    protected abstract T clone(T data);

    private T filterData(@Nullable T data) {
        if (modelFilters == null) {
            return data;
        }

        for (ModelFilter<T> filter : modelFilters) {
            // Filters run in the order they were added; each receives a copy of the previous
            // filter's output, and may receive null.
            data = filter.filter(clone(data));
        }
        return data;
    }

    public void setData(@Nullable T data) {
        T filteredData = filterData(data == null ? null : clone(data));

        // Equality is by JSON text, so a value that serializes the same as the current data is not
        // stored and sends no notification.
        if (isDataEqual(filteredData)) return;

        this.data = filteredData;
        notifyDataChanged();
    }

    public boolean isDataAvailable() {
        return data != null;
    }

    private boolean isDataEqual(T data) {
        return GSON.toJson(data).equals(GSON.toJson(getData()));
    }

    public void clear() {
        // Notifies even when the data was already at its initial value.
        this.data = getInitialData();
        notifyDataChanged();
    }


    public void addModelFilter(ModelFilter<T> modelFilter) {
        if (modelFilters == null) {
            modelFilters = new ArrayList<>();
        }

        // Adding the same filter twice has no effect.
        if (modelFilters.contains(modelFilter)) return;

        modelFilters.add(modelFilter);

        // as a new filter was added, and it might have an effect on the stored data, the same data is set in the model again (it will get filtered this time also)
        setData(data);
    }

    public void removeModelFilter(ModelFilter modelFilter) {
        if (this.modelFilters == null) return;

        // The remaining filters are not re-applied to the stored data here.
        this.modelFilters.remove(modelFilter);
    }
}
