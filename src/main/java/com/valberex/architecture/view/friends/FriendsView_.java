/*
 * Subclass of FriendsView that creates its adapter and binds its list views. Like FaqDetailView_,
 * its onFinishInflate inflates no layout and expects listView and listContainer to be children
 * already inside this view. Construction runs init_, which registers with this instance's
 * notifier, creates the adapter and calls afterInject. The first onFinishInflate then fires
 * onViewChanged, which binds both views and calls afterViews to connect the adapter.
 */
package com.valberex.architecture.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsView_ extends FriendsView implements HasViews, OnViewChangedListener {

    /**
     * Ensures the views are bound and afterViews runs only on the first onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FriendsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FriendsView build(Context context, AttributeSet attrs) {
        FriendsView_ instance = new FriendsView_(context, attrs);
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is built with this view's context before any binding, so afterViews can
        // attach it to listView.
        friendsAdapter = FriendsAdapter_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        listContainer = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.listContainer);
        // Both views must be assigned first, since afterViews sets the adapter on listView and
        // disables listContainer.
        afterViews();
    }

}
