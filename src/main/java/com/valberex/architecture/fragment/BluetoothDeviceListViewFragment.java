/*
 * Shows a list of Bluetooth devices by giving SimpleViewFragment a tag and a factory for a
 * BluetoothDeviceListFragment. It then builds a BluetoothDeviceListView_ around that fragment.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.view.View;

import com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment.BluetoothDeviceListFragment;
import com.valberex.architecture.component.bluetooth.bluetooth.scan.fragment.BluetoothDeviceListFragment_;
import com.valberex.architecture.view.bluetooth.BluetoothDeviceListView_;

import org.androidannotations.annotations.EFragment;

@EFragment
public class BluetoothDeviceListViewFragment extends SimpleViewFragment<BluetoothDeviceListFragment> {

    /**
     * The fully qualified string keeps this tag distinct from other fragments' tags.
     */
    private final static String BLUETOOTH_DEVICE_LIST_VIEW_FRAGMENT_TAG = "com.valberex.architecture.fragment.BluetoothDeviceListViewFragment.BLUETOOTH_DEVICE_LIST_VIEW_FRAGMENT_TAG";

    @Override
    protected View createView(Context context) {
        // The view receives the main fragment held in the inherited field fragment.
        return BluetoothDeviceListView_.build(getContext(), fragment);
    }

    @Override
    protected String getMainFragmentTag() {
        return BLUETOOTH_DEVICE_LIST_VIEW_FRAGMENT_TAG;
    }

    @Override
    protected BluetoothDeviceListFragment createMainFragment() {
        // Created through the builder, so the returned instance is the
        // BluetoothDeviceListFragment_ subclass.
        return BluetoothDeviceListFragment_.builder().build();
    }

}
