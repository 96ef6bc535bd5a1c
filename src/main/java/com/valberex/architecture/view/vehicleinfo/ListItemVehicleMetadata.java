/*
 * Row view that shows a metadata value in tvVersion and its label in tvVersionName.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_vehicle_info_metadata_list_item)
public class ListItemVehicleMetadata extends BaseView {

    @ViewById
    TextView tvVersion;
    @ViewById
    TextView tvVersionName;

    public ListItemVehicleMetadata(Context context) {
        super(context);
    }

    public void setData(String versionText,
                        String name) {
        tvVersion.setText(versionText);
        // The label passes through getStringByResId before display, while versionText is shown
        // exactly as given.
        tvVersionName.setText(getStringByResId(name));

    }
}
