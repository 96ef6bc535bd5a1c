/*
 * Dialog body that groups setting views under a title: the caller builds it with a title, adds
 * setting views to its holder, and sets a listener that the save button calls.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.dialog_vehicle_settings_group)
public class VehicleSettingGroupDialog extends BaseView {

    @ViewById
    LinearLayout contentHolder;
    @ViewById
    TextView tvTitle;

    private final String title;
    private VehicleSettingGroupDialogListener listener;

    public VehicleSettingGroupDialog(Context context, String title) {
        super(context);
        // Kept until afterViews, because tvTitle is not bound yet while the constructor runs.
        this.title = title;
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        tvTitle.setText(title);
    }

    public interface VehicleSettingGroupDialogListener {
        void onSaveClicked();
    }

    public void addSettingView(View view) {
        // Views are appended in call order, so they appear in the order added; this only works
        // once the views are bound.
        contentHolder.addView(view);
    }

    public void setListener(VehicleSettingGroupDialogListener listener) {
        this.listener = listener;
    }

    @Click
    void bSaveClicked() {
        // setListener must have been called before the save button is clicked, since the listener
        // is used without a null check.
        listener.onSaveClicked();
    }
}
