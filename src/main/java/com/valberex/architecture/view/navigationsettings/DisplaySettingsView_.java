/*
 * Binds the child views of a DisplaySettingsView that has already been built from XML, and wires
 * both buttons to their click handlers. No layout is inflated here, so the children must come from
 * the surrounding layout. Binding runs once, from onFinishInflate, and afterViews follows it.
 */
package com.valberex.architecture.view.navigationsettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DisplaySettingsView_
        extends DisplaySettingsView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private boolean alreadyInflated_ = false;

    public DisplaySettingsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calling onFinishInflate here binds whatever children already exist, since a view built in
     * code gets no inflation callback.
     */
    public static DisplaySettingsView build(Context context, AttributeSet attrs) {
        DisplaySettingsView_ instance = new DisplaySettingsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Triggers onViewChanged below exactly once, guarded by alreadyInflated_.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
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
        tvNightMode = (TextView) hasViews.internalFindViewById(R.id.tvNightMode);
        tvKeepScreenOn = (TextView) hasViews.internalFindViewById(R.id.tvKeepScreenOn);
        View view_bNightMode = hasViews.internalFindViewById(R.id.bNightMode);
        View view_bScreenTimeout = hasViews.internalFindViewById(R.id.bScreenTimeout);

        // The click listener is attached only when the button exists in the layout; a missing
        // button is skipped silently.
        if (view_bNightMode != null) {
            view_bNightMode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisplaySettingsView_.this.bNightModeClicked();
                }
            });
        }

        if (view_bScreenTimeout != null) {
            view_bScreenTimeout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisplaySettingsView_.this.bScreenTimeoutClicked();
                }
            });
        }

        afterViews();
    }

}
