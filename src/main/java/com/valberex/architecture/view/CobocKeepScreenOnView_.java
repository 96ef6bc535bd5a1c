/*
 * Subclass that does the annotation wiring for CobocKeepScreenOnView. Its constructor injects the
 * vehicle data handler singleton and runs afterInject, and onFinishInflate sends the view-changed
 * notification once.
 */
package com.valberex.architecture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberex.architecture.component.bluetooth.data.VehicleDataModelHandler_;

public final class CobocKeepScreenOnView_ extends CobocKeepScreenOnView
        implements org.androidannotations.api.view.HasViews {

    private boolean alreadyInflated_ = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public CobocKeepScreenOnView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For views made in code, calling onFinishInflate here gives them the same one-time
     * notification that an inflated view gets.
     */
    public static CobocKeepScreenOnView build(Context context, AttributeSet attrs) {
        CobocKeepScreenOnView_ instance = new CobocKeepScreenOnView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Stops a second onFinishInflate call, e.g. one after build, from notifying again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier while injecting and puts the previous one back afterwards.
        // This class registers no listener on it.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        vehicleDataModelHandler = VehicleDataModelHandler_.getInstance_(getContext());
        afterInject();
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
