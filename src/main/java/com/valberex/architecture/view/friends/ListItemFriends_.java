/*
 * Subclass of ListItemFriends that inflates view_friends_list_item into itself and binds the
 * avatar and name views. The constructor runs init_, which registers this instance with its own
 * notifier and calls afterInject. build then calls onFinishInflate, which inflates the layout once
 * and fires onViewChanged. That assigns ivAvatar and tvName and calls afterViews, which sets the
 * placeholder image. FriendsAdapter creates its rows through build.
 */
package com.valberex.architecture.view.friends;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.widget.CircleNetworkImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemFriends_ extends ListItemFriends implements HasViews, OnViewChangedListener {

    /**
     * Prevents a repeated onFinishInflate from inflating the row layout again into the same view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemFriends_(Context context) {
        super(context);
        init_();
    }

    public static ListItemFriends build(Context context) {
        ListItemFriends_ instance = new ListItemFriends_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_friends_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier only while registering and running afterInject, then
        // restores the previous one.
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
        ivAvatar = (CircleNetworkImageView) hasViews.internalFindViewById(R.id.ivAvatar);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        // Must follow the lookups, because afterViews calls setDefaultImageResId on ivAvatar.
        afterViews();
    }

}
