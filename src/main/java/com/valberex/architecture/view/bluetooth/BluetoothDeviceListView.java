/*
 * Adapts a presenter's calls into the state of a Bluetooth device list screen: a swipe-to-refresh
 * list with a header row, plus a three-child flipper (vfContent) whose children 0, 1 and 2 are
 * chosen by the enable-Bluetooth, enable-location and list methods respectively. Two flags
 * remember which enable panels have been requested, so hiding one can fall back to the other
 * before falling back to the list. User gestures are forwarded unchanged to the listener given at
 * construction: refresh, row tap and the two enable buttons. Views and the adapter are bound by
 * BluetoothDeviceListView_, so usable instances come from its build method rather than from this
 * constructor directly.
 */
package com.valberex.architecture.view.bluetooth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.bluetooth.ValberexBluetoothDevice;
import com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment.BluetoothDeviceListViewListener;
import com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment.BluetoothDeviceListViewPresenter;
import com.valberex.architecture.view.BaseView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_bluetooth_devices)
public class BluetoothDeviceListView extends BaseView implements SwipeRefreshLayout.OnRefreshListener, BluetoothDeviceListViewPresenter {

    /**
     * Receives every user action forwarded from this view and is fixed for the view's lifetime.
     */
    private final BluetoothDeviceListViewListener listener;
    private final ListHeaderView listHeaderView;

    @Bean
    BluetoothVehiclesAdapter vehiclesAdapter;

    @ViewById
    ListView listView;

    @ViewById
    ViewFlipper vfContent;

    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set by the enable-Bluetooth show and hide methods, and read by the location and list methods
     * to pick a fallback flipper child.
     */
    private boolean enableBluetoothVisible;
    private boolean enableLocationVisible;

    /**
     * The header is built here, inside the superclass constructor chain, so it already exists when
     * the subclass later inflates the layout and calls afterViews to attach it.
     */
    public BluetoothDeviceListView(Context context, BluetoothDeviceListViewListener listener) {
        super(context);
        this.listener = listener;
        listHeaderView = ListHeaderView_.build(context);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Adding the header with isSelectable false puts it at position 0 and makes it untappable;
        // ListView then wraps the adapter, so row positions are one higher than device indexes.
        listView.addHeaderView(listHeaderView, null, false);
        listView.setAdapter(vehiclesAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.secondary_theme_color);
    }

    @UiThread
    @Override
    public void setData(List<ValberexBluetoothDevice> valberexBluetoothDeviceList) {
        vehiclesAdapter.setData(valberexBluetoothDeviceList);
    }

    @Override
    public void showLoading() {
        // Posted to the refresh layout's queue, so the spinner starts on a later UI pass rather
        // than inside this call.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        // Switches straight to child 2 without consulting or clearing the enable flags.
        vfContent.setDisplayedChild(2);
        listHeaderView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        listHeaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEnableBluetoothButton() {
        enableBluetoothVisible = true;
        vfContent.setDisplayedChild(0);
    }

    /**
     * Example: with both panels requested, hiding Bluetooth leaves the location flag set, so child
     * 1 shows; with neither requested, child 2 shows.
     */
    @Override
    public void hideEnableBluetoothButton() {
        enableBluetoothVisible = false;
        if (enableLocationVisible) {
            vfContent.setDisplayedChild(1);
        } else {
            vfContent.setDisplayedChild(2);
        }
    }

    /**
     * Works on the header's own flipper, so it changes independently of which vfContent child is
     * showing.
     */
    @Override
    public void showNoVehiclesFound() {
        listHeaderView.vfListViewHeader.setDisplayedChild(0);
    }

    @Override
    public void hideNoVehiclesFound() {
        listHeaderView.vfListViewHeader.setDisplayedChild(1);
    }

    @Override
    public void showEnableLocationServiceButton() {
        enableLocationVisible = true;
        vfContent.setDisplayedChild(1);
    }

    @Override
    public void hideEnableLocationServiceButton() {
        enableLocationVisible = false;
        if (enableBluetoothVisible) {
            vfContent.setDisplayedChild(0);
        } else {
            vfContent.setDisplayedChild(2);
        }
    }

    /**
     * The Bluetooth flag is checked before the location flag; if neither is set, the flipper stays
     * on whatever child it already shows.
     */
    @Override
    public void hideBluetoothDevicesList() {
        if (enableBluetoothVisible) {
            vfContent.setDisplayedChild(0);
        } else if (enableLocationVisible) {
            vfContent.setDisplayedChild(1);
        }
    }

    @Override
    public void showBluetoothDevicesList() {
        vfContent.setDisplayedChild(2);
    }

    @Override
    public void notifyBluetoothNotAvailable() {
        notifyLong(R.string.err_bluetooth_not_available);
    }

    @Override
    public void notifyNoInternetConnection() {
        notifyShort(R.string.err_no_internet_connection);
    }

    // -------------------------------------------------------------------------
    // OnRefreshListener
    // -------------------------------------------------------------------------

    @Override
    public void onRefresh() {
        listener.onRefreshRequested();
    }

    // -------------------------------------------------------------------------
    // UI Callbacks
    // -------------------------------------------------------------------------

    @ItemClick
    void listViewItemClicked(ValberexBluetoothDevice valberexBluetoothDevice) {
        // The device arrives already resolved from the tapped row by the item listener set in the
        // subclass.
        listener.onDeviceSelected(valberexBluetoothDevice);
    }

    @Click
    void bEnableLocationClicked() {
        listener.enableLocation();
    }

    @Click
    void bEnableBluetoothClicked() {
        listener.enableBluetooth();
    }
}
