/*
 * Wires BluetoothDeviceListView to its layout and collaborators. Construction runs the superclass
 * constructor, then init_, which registers this object with a private view-change notifier,
 * injects a new adapter and calls afterInject. build then calls onFinishInflate, which inflates
 * the layout into the view once and fires that notifier. onViewChanged looks up the child views by
 * id, attaches the click and item-click listeners, and finally calls afterViews. setData is
 * overridden so the update runs on the UI thread.
 */
package com.valberex.architecture.view.bluetooth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;
import com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment.BluetoothDeviceListViewListener;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class BluetoothDeviceListView_ extends BluetoothDeviceListView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures repeated onFinishInflate calls inflate the layout and bind the views only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BluetoothDeviceListView_(Context context, BluetoothDeviceListViewListener listener) {
        super(context, listener);
        init_();
    }

    /**
     * Without this call the view fields stay null, since only onFinishInflate triggers inflation
     * and binding.
     */
    public static BluetoothDeviceListView build(Context context, BluetoothDeviceListViewListener listener) {
        BluetoothDeviceListView_ instance = new BluetoothDeviceListView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_bluetooth_devices, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared notifier is swapped for this instance's own notifier while registering, then
        // the previous one is put back, so the registration lands only on this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        vehiclesAdapter = BluetoothVehiclesAdapter_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vfContent = (ViewFlipper) hasViews.internalFindViewById(R.id.vfContent);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout);
        View view_bEnableLocation = hasViews.internalFindViewById(R.id.bEnableLocation);
        View view_bEnableBluetooth = hasViews.internalFindViewById(R.id.bEnableBluetooth);
        // A missing id in the layout yields null here, in which case that button gets no listener.
        if (view_bEnableLocation != null) {
            view_bEnableLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothDeviceListView_.this.bEnableLocationClicked();
                }
            });
        }
        if (view_bEnableBluetooth != null) {
            view_bEnableBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothDeviceListView_.this.bEnableBluetoothClicked();
                }
            });
        }
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parent.getAdapter() is the header-wrapping adapter, which subtracts the
                    // header from the position: a tap on position 1 returns device 0.
                    BluetoothDeviceListView_.this.listViewItemClicked((ValberexBluetoothDevice) parent.getAdapter().getItem(position));
                }
            });
        }
        // Runs last, so afterViews sees every bound field and the listeners already in place.
        afterViews();
    }

    @Override
    public void setData(final List<ValberexBluetoothDevice> valberexBluetoothDeviceList) {
        // Hands the update to the UI thread with no delay, so callers on any thread can supply
        // data; the superclass method then runs there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BluetoothDeviceListView_.super.setData(valberexBluetoothDeviceList);
            }
        }, 0L);
    }
}
