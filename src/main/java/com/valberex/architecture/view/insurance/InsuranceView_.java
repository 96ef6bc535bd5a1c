/*
 * Wires InsuranceView to its child views through the AndroidAnnotations notifier API. The
 * constructor registers this object as a view-change listener, and onFinishInflate fires the
 * notifier once. onViewChanged then looks up the flippers, toolbar and text views, attaches click
 * handlers that forward to the base class's click methods, and calls afterViews. Unlike the other
 * two subclasses here, onFinishInflate inflates no layout itself, so the children must already
 * exist, as when the view is built from XML through the AttributeSet constructor. build constructs
 * the view and runs onFinishInflate in one step, so the fields are bound before the caller gets
 * the instance.
 */
package com.valberex.architecture.view.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuranceView_
        extends InsuranceView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * onFinishInflate can be reached both from XML inflation and from build, and this flag limits
     * the lookup, listener setup and afterViews to the first call.
     */
    private boolean alreadyInflated_ = false;

    public InsuranceView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static InsuranceView build(Context context, AttributeSet attrs) {
        InsuranceView_ instance = new InsuranceView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Binds the views only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one so the static register call below
        // attaches to it. It then restores the previous notifier, so views created afterwards
        // register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type surfaces as a ClassCastException at the
        // caller's assignment, and an id not in the tree yields null.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vfVehiclePaired = (ViewFlipper) hasViews.internalFindViewById(R.id.vfVehiclePaired);
        vfContent = (ViewFlipper) hasViews.internalFindViewById(R.id.vfContent);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        tvInsuredDays = (TextView) hasViews.internalFindViewById(R.id.tvInsuredDays);
        tvInsuranceValidity = (TextView) hasViews.internalFindViewById(R.id.tvInsuranceValidity);
        tvInsurancePeriod = (TextView) hasViews.internalFindViewById(R.id.tvInsurancePeriod);
        // Click targets stay in locals, not fields, because only their listeners are needed. Each
        // is null-checked, so a layout lacking one of these ids just gets no handler for it.
        View view_bPairVehicle = hasViews.internalFindViewById(R.id.bPairVehicle);
        View view_bCheckItOut = hasViews.internalFindViewById(R.id.bCheckItOut);
        View view_bMakeClaim = hasViews.internalFindViewById(R.id.bMakeClaim);
        View view_bContactSupport = hasViews.internalFindViewById(R.id.bContactSupport);
        View view_bProlongInsurance = hasViews.internalFindViewById(R.id.bProlongInsurance);

        if (view_bPairVehicle != null) {
            view_bPairVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceView_.this.bPairVehicleClicked();
                }
            });
        }

        if (view_bCheckItOut != null) {
            view_bCheckItOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceView_.this.bCheckItOutClicked();
                }
            });
        }

        if (view_bMakeClaim != null) {
            view_bMakeClaim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceView_.this.bMakeClaimClicked();
                }
            });
        }

        if (view_bContactSupport != null) {
            view_bContactSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceView_.this.bContactSupportClicked();
                }
            });
        }

        if (view_bProlongInsurance != null) {
            view_bProlongInsurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceView_.this.bProlongInsuranceClicked();
                }
            });
        }

        // Runs last so every field assigned above is already set when afterViews uses it.
        afterViews();
    }

}
