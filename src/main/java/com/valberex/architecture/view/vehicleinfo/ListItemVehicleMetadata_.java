/*
 * Subclass of ListItemVehicleMetadata that inflates view_vehicle_info_metadata_list_item into
 * itself and binds tvVersion and tvVersionName. The order is constructor, then init_ registering
 * with a private notifier, then onFinishInflate inflating and firing that notifier, then
 * onViewChanged binding the fields and calling afterViews. build runs this whole sequence, so a
 * row from build is ready for setData.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemVehicleMetadata_
    extends ListItemVehicleMetadata
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so later onFinishInflate calls only reach the parent's version.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemVehicleMetadata_(Context context) {
        super(context);
        init_();
    }

    public static ListItemVehicleMetadata build(Context context) {
        ListItemVehicleMetadata_ instance = new ListItemVehicleMetadata_(context);
        // Inflation happens here rather than in the constructor, so a view made with the
        // constructor alone has null TextViews until onFinishInflate runs.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_vehicle_info_metadata_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored afterwards, so creating this row does not change which
        // notifier is current for other views.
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
        // The ids must exist in the inflated layout; a missing one leaves the field null and
        // setData would throw.
        tvVersion = (TextView) hasViews.internalFindViewById(R.id.tvVersion);
        tvVersionName = (TextView) hasViews.internalFindViewById(R.id.tvVersionName);
        afterViews();
    }

}
