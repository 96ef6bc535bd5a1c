/*
 * Builds and wires up VehiclePairingView. build constructs the view and forces onFinishInflate,
 * which inflates the layout into it once and fires the view-changed notifier. The notifier calls
 * onViewChanged, which looks up each child view into the parent's fields and attaches the click
 * handler. Only then does it call afterViews, so the flipper fields are set before the animations
 * are applied. init_ registers this instance with its own notifier during construction, before any
 * inflation happens.
 */
package com.valberex.architecture.view.vehiclepairing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.vehicle.fragment.VehiclePairingViewListener;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class VehiclePairingView_ extends VehiclePairingView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VehiclePairingView_(Context context, VehiclePairingViewListener listener) {
        super(context, listener);
        init_();
    }

    /**
     * Calling onFinishInflate here inflates the layout for views created in code rather than from
     * XML. Without it every view field stays null.
     */
    public static VehiclePairingView build(Context context, VehiclePairingViewListener listener) {
        VehiclePairingView_ instance = new VehiclePairingView_(context, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // This guard stops the layout from being inflated twice when both build and the framework
        // call onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_vehicle_pairing, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is global. The current one is swapped out, this instance is registered on
        // its own notifier, and the previous one is restored so other views under construction are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvChipId = (TextView) hasViews.internalFindViewById(R.id.tvChipId);
        tvBluetoothName = (TextView) hasViews.internalFindViewById(R.id.tvBluetoothName);
        ivVehicle = (ImageView) hasViews.internalFindViewById(R.id.ivVehicle);
        tvProgress = (TextView) hasViews.internalFindViewById(R.id.tvProgress);
        viewFlipper = (ViewFlipper) hasViews.internalFindViewById(R.id.viewFlipper);
        progressViewFlipper = (ViewFlipper) hasViews.internalFindViewById(R.id.progressViewFlipper);
        View view_rlPairedConfirmationHolder = hasViews.internalFindViewById(R.id.rlPairedConfirmationHolder);
        // If the holder id is not found, no click handler is attached and
        // rlPairedConfirmationHolderClicked is never called.
        if (view_rlPairedConfirmationHolder != null) {
            view_rlPairedConfirmationHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VehiclePairingView_.this.rlPairedConfirmationHolderClicked();
                }
            });
        }
        // This must run after the lookups above because afterViews reads viewFlipper.
        afterViews();
    }
}
