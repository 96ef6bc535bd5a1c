/*
 * Map callout showing a vehicle's image and last-moved text, with three tap targets reported to a
 * VehicleLocationCalloutViewListener. The refresh button maps to onRefreshClicked, while both the
 * last-moved row and the map pin map to onCalloutClicked. Its @ViewById fields are bound only by
 * the CalloutVehicleLocationView_ subclass, so the setters need an instance from its build method.
 */
package com.valberex.architecture.view.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.widget.CircleNetworkImageView;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.widget_vehicle_location_callout_view)
public class CalloutVehicleLocationView extends BaseView {

    public interface VehicleLocationCalloutViewListener {
        void onRefreshClicked();

        void onCalloutClicked();
    }

    @ViewById
    CircleNetworkImageView ivVehicleImage;

    @ViewById
    TextView tvLastMoved;

    private final VehicleLocationCalloutViewListener listener;

    public CalloutVehicleLocationView(Context context, VehicleLocationCalloutViewListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setLastSeenText(final String text) {
        tvLastMoved.setText(text);
    }

    public void setImageUrl(final String url) {
        // The image loader comes from BaseView's getImageLoader for this view's context.
        ivVehicleImage.setImageUrl(url, getImageLoader(getContext()));
    }

    @Click
    void bRefreshClicked() {
        listener.onRefreshClicked();
    }

    @Click
    void llLastMovedHolderClicked() {
        listener.onCalloutClicked();
    }

    @Click
    void mapPinClicked() {
        listener.onCalloutClicked();
    }

}
