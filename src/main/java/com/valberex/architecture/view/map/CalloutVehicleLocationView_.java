/*
 * Binds CalloutVehicleLocationView to widget_vehicle_location_callout_view. build constructs the
 * view, whose constructor registers it with a private OnViewChangedNotifier, and then calls
 * onFinishInflate, which inflates the layout into this group once and fires the notifier.
 * onViewChanged assigns the image and text fields and hooks the refresh button, last-moved row and
 * map pin to the base class's click methods. It calls afterViews last.
 */
package com.valberex.architecture.view.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.widget.CircleNetworkImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class CalloutVehicleLocationView_
        extends CalloutVehicleLocationView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Keeps inflation to the first onFinishInflate call; because inflate attaches to this group, a
     * second call would add another copy of the layout as children.
     */
    private boolean alreadyInflated_ = false;

    public CalloutVehicleLocationView_(Context context, CalloutVehicleLocationView.VehicleLocationCalloutViewListener listener) {
        super(context, listener);
        init_();
    }

    public static CalloutVehicleLocationView build(Context context, CalloutVehicleLocationView.VehicleLocationCalloutViewListener listener) {
        CalloutVehicleLocationView_ instance = new CalloutVehicleLocationView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout and binds the views only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_vehicle_location_callout_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call attaches to it, and runs
        // afterInject in that window. It then restores the previous notifier for views created
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivVehicleImage = (CircleNetworkImageView) hasViews.internalFindViewById(R.id.ivVehicleImage);
        tvLastMoved = (TextView) hasViews.internalFindViewById(R.id.tvLastMoved);
        // Click targets stay in locals because only their listeners matter; a missing id leaves
        // that target without a handler rather than throwing.
        View view_bRefresh = hasViews.internalFindViewById(R.id.bRefresh);
        View view_llLastMovedHolder = hasViews.internalFindViewById(R.id.llLastMovedHolder);
        View view_mapPin = hasViews.internalFindViewById(R.id.mapPin);

        if (view_bRefresh != null) {
            view_bRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalloutVehicleLocationView_.this.bRefreshClicked();
                }
            });
        }

        if (view_llLastMovedHolder != null) {
            view_llLastMovedHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalloutVehicleLocationView_.this.llLastMovedHolderClicked();
                }
            });
        }

        if (view_mapPin != null) {
            view_mapPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalloutVehicleLocationView_.this.mapPinClicked();
                }
            });
        }

        // Runs after every lookup and listener so the bound fields are set when afterViews uses
        // them.
        afterViews();
    }

}
