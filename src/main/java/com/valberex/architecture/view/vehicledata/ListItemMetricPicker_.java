/*
 * Subclass that builds a ListItemMetricPicker in code and binds its views. The constructor
 * registers the instance with its own OnViewChangedNotifier. build() then inflates the row layout
 * into the instance, and the notify step assigns the three view fields before afterViews runs.
 * setData and locked on the parent therefore work only once build() or onFinishInflate has run.
 */
package com.valberex.architecture.view.vehicledata;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemMetricPicker_
    extends ListItemMetricPicker
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that a later onFinishInflate call, after build() has already inflated,
     * does not inflate the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemMetricPicker_(Context context) {
        super(context);
        init_();
    }

    public static ListItemMetricPicker build(Context context) {
        ListItemMetricPicker_ instance = new ListItemMetricPicker_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_metric_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in while registering, so the listener lands on this
        // instance's notifier. The previous notifier is then restored so that other views being
        // set up are not affected.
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
        // Looks up each view by ID in the inflated layout. The casts throw ClassCastException if
        // the layout declares different view types.
        swChosen = ((SwitchCompat) hasViews.internalFindViewById(R.id.swChosen));
        ivIcon = ((ImageView) hasViews.internalFindViewById(R.id.ivIcon));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        afterViews();
    }

}
