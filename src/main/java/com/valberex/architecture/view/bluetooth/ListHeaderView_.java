/*
 * Binds ListHeaderView to its layout. The constructor registers this instance with its own
 * notifier and calls afterInject. build then calls onFinishInflate, which inflates the header
 * layout a single time and fires the notifier. onViewChanged fills both fields from the inflated
 * views and calls afterViews.
 */
package com.valberex.architecture.view.bluetooth;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListHeaderView_ extends ListHeaderView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static ListHeaderView build(Context context) {
        ListHeaderView_ instance = new ListHeaderView_(context);
        // Required before the fields are used; the device list view reads vfListViewHeader from
        // the header built here.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_bluetooth_devices_list_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier, and the previous shared notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vfListViewHeader = (ViewFlipper) hasViews.internalFindViewById(R.id.vfListViewHeader);
        tvSelectVehicle = (TextView) hasViews.internalFindViewById(R.id.tvSelectVehicle);
        afterViews();
    }
}
