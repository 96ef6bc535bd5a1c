/*
 * Subclass that supplies the wiring for CobocVehicleMetadataView. It registers itself as a
 * view-changed listener during construction, so the one-time notification from onFinishInflate
 * binds the five TextViews by id and then runs afterViews for fonts. It also overrides
 * showMetadata so the parent method runs on the UI thread.
 */
package com.valberex.architecture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.bluetooth.dataparser.domain.Metadata;

import java.util.HashMap;
import java.util.List;

public final class CobocVehicleMetadataView_ extends CobocVehicleMetadataView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public CobocVehicleMetadataView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Lets views made in code bind their TextViews, which otherwise happens only when the
     * framework calls onFinishInflate after inflation.
     */
    public static CobocVehicleMetadataView build(Context context, AttributeSet attrs) {
        CobocVehicleMetadataView_ instance = new CobocVehicleMetadataView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        // Registration goes to the notifier installed just above, so it lands on this view's own
        // notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each id must exist in the inflated layout, or the field is left null.
        tvVersion = (TextView) hasViews.internalFindViewById(R.id.tvVersion);
        tvLine1 = (TextView) hasViews.internalFindViewById(R.id.tvLine1);
        tvLine2 = (TextView) hasViews.internalFindViewById(R.id.tvLine2);
        tvLine3 = (TextView) hasViews.internalFindViewById(R.id.tvLine3);
        tvLine4 = (TextView) hasViews.internalFindViewById(R.id.tvLine4);
        // Runs after all fields are set, so the font pass sees the bound views.
        afterViews();
    }

    @Override
    public void showMetadata(final List<Metadata> metadata, final HashMap<String, Long> dataItems) {
        // Posts the parent implementation to the main thread with no delay and an empty id. The
        // TextViews must already be bound when it runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CobocVehicleMetadataView_.super.showMetadata(metadata, dataItems);
            }
        }, 0L);
    }
}
