/*
 * Extends the metric view to inflate its layout and bind its child views by id. The constructor
 * registers this instance as a listener on its own notifier and then runs afterInject. The first
 * onFinishInflate inflates the layout and fires the notifier, which fills the view fields and then
 * calls afterViews. build creates an instance in code and calls onFinishInflate itself.
 */
package com.valberex.architecture.view.vehicledata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VehicleDataCenterCircleMetricView_
        extends VehicleDataCenterCircleMetricView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation so it happens only once, even if onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VehicleDataCenterCircleMetricView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static VehicleDataCenterCircleMetricView build(Context context, AttributeSet attrs) {
        VehicleDataCenterCircleMetricView_ instance = new VehicleDataCenterCircleMetricView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_vehicle_data_center_circle_metric, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped for this instance's own so the registration lands there,
        // and it is restored afterwards so other views keep theirs.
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
        // These ids must exist in the inflated layout, and afterViews runs only after all five
        // fields are set, because it uses vfLockState.
        vfLockState = hasViews.internalFindViewById(R.id.vfLockState);
        tvInteger = hasViews.internalFindViewById(R.id.tvInteger);
        tvDecimal = hasViews.internalFindViewById(R.id.tvDecimal);
        civLockIcon = hasViews.internalFindViewById(R.id.civLockIcon);
        tvUnit = hasViews.internalFindViewById(R.id.tvUnit);
        afterViews();
    }

}
