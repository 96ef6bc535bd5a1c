/*
 * Builds a RouteInfoViewPagerItem whose layout is inflated into itself and whose view fields are
 * bound by id. The constructor registers the instance with its own notifier, and build then calls
 * onFinishInflate, which inflates once and notifies it. onViewChanged then assigns the fields and
 * calls afterViews.
 */
package com.valberex.architecture.view.navigationinfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteInfoViewPagerItem_
        extends RouteInfoViewPagerItem
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    public RouteInfoViewPagerItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates and binds the views, because nothing else
     * inflates this view when it is created in code.
     */
    public static RouteInfoViewPagerItem build(Context context) {
        RouteInfoViewPagerItem_ instance = new RouteInfoViewPagerItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_navigation_info_route, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance is registered with its own notifier while it is swapped in, and the
        // previous one is put back afterwards, so the registration stays scoped to this view.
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
        // Each lookup searches the layout just inflated into this view; a missing id leaves that
        // field null.
        tvAscent = (TextView) hasViews.internalFindViewById(R.id.tvAscent);
        tvDescent = (TextView) hasViews.internalFindViewById(R.id.tvDescent);
        tvDistance = (TextView) hasViews.internalFindViewById(R.id.tvDistance);
        routeGraphView = (RouteGraphView) hasViews.internalFindViewById(R.id.routeGraphView);
        afterViews();
    }

}
