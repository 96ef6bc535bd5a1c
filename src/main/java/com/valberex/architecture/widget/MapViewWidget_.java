/*
 * Subclass that inflates widget_map_view into the widget, binds mapViewHolder and mapOverlay by id
 * and then runs afterViews. Construction registers the instance with its own notifier;
 * onFinishInflate inflates once and notifies it, which calls onViewChanged. The build methods call
 * onFinishInflate themselves for widgets created in code.
 */
package com.valberex.architecture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberex.architecture.R;
import com.zentatec.ngx.map.SKMapViewHolder;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapViewWidget_
        extends MapViewWidget
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating twice when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public MapViewWidget_(Context context) {
        super(context);
        init_();
    }

    public MapViewWidget_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MapViewWidget build(Context context) {
        MapViewWidget_ instance = new MapViewWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_map_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MapViewWidget build(Context context, AttributeSet attrs) {
        MapViewWidget_ instance = new MapViewWidget_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are set before afterViews reads them.
        mapViewHolder = (SKMapViewHolder) hasViews.internalFindViewById(R.id.mapViewHolder);
        mapOverlay = (View) hasViews.internalFindViewById(R.id.mapOverlay);
        afterViews();
    }

}
