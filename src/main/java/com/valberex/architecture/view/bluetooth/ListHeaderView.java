/*
 * Holds the list header's two views: a flipper that the device list view switches between children
 * 0 and 1, and a text view; both are bound when the subclass inflates the header layout.
 */
package com.valberex.architecture.view.bluetooth;

import android.content.Context;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bluetooth_devices_list_header)
public class ListHeaderView extends BaseView {

    @ViewById
    ViewFlipper vfListViewHeader;

    @ViewById
    TextView tvSelectVehicle;

    public ListHeaderView(Context context) {
        super(context);
    }
}
