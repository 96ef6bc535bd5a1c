/*
 * Concrete DfuView that runs the same setup steps as the other views here but inflates no layout.
 * The constructor registers the view with its own OnViewChangedNotifier and calls afterInject. The
 * first onFinishInflate then fires onViewChanged, which only calls afterViews. Use build when
 * creating the view in code, so that step runs immediately.
 */
package com.valberex.architecture.view.dfu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DfuView_
    extends DfuView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps afterViews to a single run even if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DfuView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static DfuView build(Context context, AttributeSet attrs) {
        DfuView_ instance = new DfuView_(context, attrs);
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
        // Temporarily makes this view's notifier current so the registration below attaches to it,
        // then restores the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here, so afterViews is the only step.
        afterViews();
    }

}
