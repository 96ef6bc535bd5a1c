/*
 * Subclass of ListItemVehicleSettingGroup that inflates
 * view_vehicle_info_vehicle_setting_group_list_item into itself and binds tvTitle and tvValue.
 * Both constructors run init_, which registers the view with its own notifier. Each of the two
 * build methods then calls onFinishInflate; its inflation fires the notifier, and onViewChanged
 * binds the fields and calls afterViews. Unlike the other row types, this one can also be made
 * with an AttributeSet.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemVehicleSettingGroup_
    extends ListItemVehicleSettingGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the single inflation; a second onFinishInflate call skips straight to the parent's
     * version.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemVehicleSettingGroup_(Context context) {
        super(context);
        init_();
    }

    /**
     * Same setup as the Context-only constructor, keeping the AttributeSet for the parent.
     */
    public ListItemVehicleSettingGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The row is usable only after this onFinishInflate call, which inflates the layout and binds
     * tvTitle and tvValue.
     */
    public static ListItemVehicleSettingGroup build(Context context, AttributeSet attrs) {
        ListItemVehicleSettingGroup_ instance = new ListItemVehicleSettingGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_vehicle_info_vehicle_setting_group_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The private notifier is swapped in only while this view registers and afterInject runs,
        // then the previous one comes back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Context-only counterpart of build above, with the same construct-then-inflate order.
     */
    public static ListItemVehicleSettingGroup build(Context context) {
        ListItemVehicleSettingGroup_ instance = new ListItemVehicleSettingGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per inflation, after the layout is attached, so afterViews sees both fields
        // set.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvValue = (TextView) hasViews.internalFindViewById(R.id.tvValue);
        afterViews();
    }

}
