/*
 * Subclass of ListItemEvent that builds an event list row and binds its child views. Construction
 * runs init_, which registers this instance with its own notifier and calls afterInject. build
 * then calls onFinishInflate, which inflates view_events_list_item into this view once and fires
 * the notifier. That reaches onViewChanged, which looks up the six child views and calls
 * afterViews. Creating the view through build rather than the constructor alone matters, because
 * until onFinishInflate runs the view fields stay unassigned.
 */
package com.valberex.architecture.view.event;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemEvent_ extends ListItemEvent implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a second call, by build or by the framework, does not
     * inflate the layout again or rebind the views.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemEvent_(Context context) {
        super(context);
        init_();
    }

    public static ListItemEvent build(Context context) {
        ListItemEvent_ instance = new ListItemEvent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_events_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in so registerOnViewChangedListener attaches this view to its
        // own notifier. The previous one is put back afterwards so setup of any enclosing object
        // is not disturbed.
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
        ivFeedImage = (NetworkImageView) hasViews.internalFindViewById(R.id.ivFeedImage);
        ivAvatar = (NetworkImageView) hasViews.internalFindViewById(R.id.ivAvatar);
        rlImageHolder = (RelativeLayout) hasViews.internalFindViewById(R.id.rlImageHolder);
        ivReadMore = (ImageView) hasViews.internalFindViewById(R.id.ivReadMore);
        tvHeader = (TextView) hasViews.internalFindViewById(R.id.tvHeader);
        tvDate = (TextView) hasViews.internalFindViewById(R.id.tvDate);
        // Called only after every field above is assigned, so afterViews can use them.
        afterViews();
    }

}
