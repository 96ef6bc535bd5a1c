/*
 * Subclass of ListItemDiagnostics that inflates list_item_diagnostics into itself and binds
 * tvTitle and tvSubtitle. The constructor runs init_, which registers the view with its own
 * notifier. build then calls onFinishInflate, whose inflation fires that notifier. The notifier
 * calls onViewChanged, which looks up both TextViews and then runs afterViews.
 */
package com.valberex.architecture.view.vehicleinfo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemDiagnostics_
    extends ListItemDiagnostics
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemDiagnostics_(Context context) {
        super(context);
        init_();
    }

    public static ListItemDiagnostics build(Context context) {
        ListItemDiagnostics_ instance = new ListItemDiagnostics_(context);
        // Without this call the layout is never inflated, tvTitle and tvSubtitle stay null, and
        // setData would throw.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_diagnostics, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's own notifier is current only while it registers and afterInject runs; the
        // previous notifier is then restored, so registration lands on this view's notifier alone.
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
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvSubtitle = (TextView) hasViews.internalFindViewById(R.id.tvSubtitle);
        afterViews();
    }

}
