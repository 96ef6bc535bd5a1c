/*
 * Binds ListItemBluetoothDevice to its row layout. Construction registers the row with its own
 * notifier and runs afterInject. build calls onFinishInflate, which inflates the layout once and
 * triggers onViewChanged to set tvName and tvId and then call afterViews. The adapter creates rows
 * only through build, so setData finds the text views bound.
 */
package com.valberex.architecture.view.bluetooth;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemBluetoothDevice_ extends ListItemBluetoothDevice
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemBluetoothDevice_(Context context) {
        super(context);
        init_();
    }

    public static ListItemBluetoothDevice build(Context context) {
        ListItemBluetoothDevice_ instance = new ListItemBluetoothDevice_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating another copy of the row
        // layout into this view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_bluetooth_devices_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared notifier is swapped for this row's own notifier during registration and then
        // restored, so the registration reaches only this row.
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
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvId = (TextView) hasViews.internalFindViewById(R.id.tvId);
        afterViews();
    }
}
