/*
 * Subclass that performs MapView's injection and view binding. The constructor fetches the layout
 * inflater and sensor manager, and the first onFinishInflate looks up mapViewWidget and runs
 * afterViews. Each of the five methods marked @UiThread in MapView is overridden to queue the base
 * body on the main thread through UiThreadExecutor. build creates an instance outside layout
 * inflation and triggers the same binding.
 */
package com.valberex.architecture.view.map;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valberex.architecture.R;
import com.valberex.architecture.widget.MapViewWidget;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapView_ extends MapView implements HasViews, OnViewChangedListener {
    /**
     * Ensures the widget lookup and afterViews run at most once, even if onFinishInflate is called
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MapView build(final Context context, final AttributeSet attrs) {
        MapView_ instance = new MapView_(context, attrs);
        // Calling onFinishInflate here binds mapViewWidget and runs afterViews for instances not
        // created from layout XML.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // Fires before super.onFinishInflate, so afterViews has already run when the base
            // handler runs.
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is installed only while registering, then the previous one is
        // restored so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // R.id.mapViewWidget must be among this view's children; afterViews uses the widget
        // immediately.
        this.mapViewWidget = (MapViewWidget) hasViews.internalFindViewById(R.id.mapViewWidget);
        afterViews();
    }

    @Override
    public void showRangeBlob(final Location location, final int range) {
        // Queues the base body on the main thread with an empty id and no delay. It runs later
        // even when called from the main thread; the four overrides below do the same.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MapView_.super.showRangeBlob(location, range);
            }

        }
                , 0L);
    }

    @Override
    public void setMapStyle2D() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MapView_.super.setMapStyle2D();
            }

        }
                , 0L);
    }

    @Override
    public void setMapStyle3D() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MapView_.super.setMapStyle3D();
            }

        }
                , 0L);
    }

    @Override
    public void setMapNightStyle() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MapView_.super.setMapNightStyle();
            }

        }
                , 0L);
    }

    @Override
    public void setMapDefaultStyle() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MapView_.super.setMapDefaultStyle();
            }

        }
                , 0L);
    }

}
