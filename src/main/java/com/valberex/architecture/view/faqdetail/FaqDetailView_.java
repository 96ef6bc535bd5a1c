/*
 * Subclass of FaqDetailView that binds the question and answer text views and the contact-support
 * button. Its onFinishInflate inflates no layout, so it finds these children among views already
 * inside this one. An example is the view declared in XML together with its children. The
 * constructor's init_ registers this instance with its own notifier. onFinishInflate then fires
 * onViewChanged once, which looks up the views, attaches the click listener and calls afterViews.
 */
package com.valberex.architecture.view.faqdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaqDetailView_ extends FaqDetailView implements HasViews, OnViewChangedListener {

    /**
     * Keeps view binding to the first onFinishInflate even if the method is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FaqDetailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FaqDetailView build(Context context, AttributeSet attrs) {
        FaqDetailView_ instance = new FaqDetailView_(context, attrs);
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
        // The own notifier is installed only around registration and afterInject, then the
        // previous notifier is restored.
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
        tvDetailQuestion = (TextView) hasViews.internalFindViewById(R.id.tvDetailQuestion);
        tvAnswer = (TextView) hasViews.internalFindViewById(R.id.tvAnswer);
        View view_bContactSupport = hasViews.internalFindViewById(R.id.bContactSupport);
        // The button is optional: if no child has this id, no listener is attached and
        // bContactSupportClicked is never reached.
        if (view_bContactSupport != null) {
            view_bContactSupport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FaqDetailView_.this.bContactSupportClicked();
                }
            });
        }
        // Runs after both text views and the button listener are in place.
        afterViews();
    }

}
