/*
 * Subclass that builds the changer in code: construction registers it with its own notifier and
 * runs afterInject, and onFinishInflate inflates widget_percentage_changer once and notifies it.
 * onViewChanged then binds the three views, attaches the seek bar listener and calls afterViews.
 */
package com.valberex.architecture.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class PercentageChanger_
        extends PercentageChanger
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating twice when both build and the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public PercentageChanger_(Context context, String name, long minValue, long maxValue, int currentProgress, String unit, boolean enabled) {
        super(context, name, minValue, maxValue, currentProgress, unit, enabled);
        init_();
    }

    public static PercentageChanger build(Context context, String name, long minValue, long maxValue, int currentProgress, String unit, boolean enabled) {
        PercentageChanger_ instance = new PercentageChanger_(context, name, minValue, maxValue, currentProgress, unit, enabled);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_percentage_changer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier for registration and afterInject, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs during construction, before any view is inflated.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are set before afterViews reads them.
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvValue = (TextView) hasViews.internalFindViewById(R.id.tvValue);
        seekBar = (SeekBar) hasViews.internalFindViewById(R.id.seekBar);
        // The listener is only attached when the layout contains the seek bar.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Every progress change, from the user or from setProgress in afterViews,
                // refreshes the value text; fromUser is not checked.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    PercentageChanger_.this.seekBar();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            }
            );
        }
        // Runs last, after the listener is attached, so its setProgress call also goes through it.
        afterViews();
    }

}
