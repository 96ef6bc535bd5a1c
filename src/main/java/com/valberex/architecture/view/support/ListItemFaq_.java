/*
 * Builds a ListItemFaq from code by inflating its row layout into itself and then binding the
 * child views. Construction registers this view on its own notifier and runs afterInject. The
 * first onFinishInflate inflates the layout and fires the notifier, whose onViewChanged fills the
 * three fields and calls afterViews.
 */
package com.valberex.architecture.view.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemFaq_ extends ListItemFaq implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Prevents a second inflation, which would add the layout's children to this view again.
     */
    private boolean alreadyInflated_ = false;

    public ListItemFaq_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself, since an instance created in code never gets that callback
     * from an inflater.
     */
    public static ListItemFaq build(Context context) {
        ListItemFaq_ instance = new ListItemFaq_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notifier fires, or the lookups in onViewChanged would
            // find nothing.
            inflate(getContext(), R.layout.view_support_faq_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap lets the static registerOnViewChangedListener register on this
        // instance; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvQuestion = (TextView) hasViews.internalFindViewById(R.id.tvQuestion);
        ivFaqGroupItem = hasViews.internalFindViewById(R.id.ivFaqGroupItem);
        ivFaqItem = hasViews.internalFindViewById(R.id.ivFaqItem);
        afterViews();
    }

}
