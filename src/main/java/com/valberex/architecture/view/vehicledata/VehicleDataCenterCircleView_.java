/*
 * Extends the centre circle view to inflate its layout and bind its three flippers by id. The
 * constructor registers this instance as a listener on its own notifier. The first onFinishInflate
 * inflates the layout and fires the notifier, which fills the flipper fields. build creates an
 * instance in code and calls onFinishInflate itself, so the show methods work once it returns.
 */
package com.valberex.architecture.view.vehicledata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleDataCenterCircleView_
        extends VehicleDataCenterCircleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the inflation to a single run even if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VehicleDataCenterCircleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static VehicleDataCenterCircleView build(Context context, AttributeSet attrs) {
        VehicleDataCenterCircleView_ instance = new VehicleDataCenterCircleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_vehicle_data_center_circle, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is replaced only while this instance registers, and the previous
        // one is restored so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in the inflated layout, or the show methods will have no flipper to
        // switch.
        vfBluetoothRadioState = hasViews.internalFindViewById(R.id.vfBluetoothRadioState);
        vfBluetoothConnectionState = hasViews.internalFindViewById(R.id.vfBluetoothConnectionState);
        vfVehiclePairedState = hasViews.internalFindViewById(R.id.vfVehiclePairedState);
    }

}
