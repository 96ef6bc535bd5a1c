/*
 * Row view with a title and a value, each set straight from a plain string by setTitle and
 * setValue. Both setters need the layout already inflated, or the TextViews are null.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_vehicle_info_vehicle_setting_group_list_item)
public class ListItemVehicleSettingGroup extends BaseView {

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvValue;

    /**
     * This constructor accepts layout attributes; the other builds the row from a Context alone.
     */
    public ListItemVehicleSettingGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemVehicleSettingGroup(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }
}
