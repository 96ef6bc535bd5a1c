/*
 * Subclass of FacebookConnectView that inflates view_facebook_connect into itself and binds its
 * views. The constructor hands the description and listener to the parent and then runs init_,
 * which registers this instance with its own notifier. build then calls onFinishInflate, which
 * inflates the layout once and fires onViewChanged. onViewChanged binds tvDescription and
 * vfContent, wires the sign-in button and calls afterViews, which writes the description.
 */
package com.valberex.architecture.view.fbconnect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valberex.architecture.R;
import com.valberex.architecture.component.user.fragment.FacebookConnectViewListener;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class FacebookConnectView_ extends FacebookConnectView implements HasViews, OnViewChangedListener {

    /**
     * Stops a repeated onFinishInflate from inflating the layout a second time and duplicating the
     * children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FacebookConnectView_(Context context, String descriptionText, FacebookConnectViewListener listener) {
        // The parent constructor stores descriptionText and listener before init_ runs, so both
        // are set when afterViews reads them later.
        super(context, descriptionText, listener);
        init_();
    }

    public static FacebookConnectView build(Context context, String descriptionText, FacebookConnectViewListener listener) {
        // Returns a fully inflated and bound view; the constructor alone leaves tvDescription and
        // vfContent unassigned.
        FacebookConnectView_ instance = new FacebookConnectView_(context, descriptionText, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_facebook_connect, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier only for the duration of init_; the
        // previous notifier is restored at the end.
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
        tvDescription = (TextView) hasViews.internalFindViewById(R.id.tvDescription);
        vfContent = (ViewFlipper) hasViews.internalFindViewById(R.id.vfContent);
        View view_bFacebookSignIn = hasViews.internalFindViewById(R.id.bFacebookSignIn);
        // If the layout has no bFacebookSignIn child, no click listener is attached and the
        // listener is never told of sign-in taps.
        if (view_bFacebookSignIn != null) {
            view_bFacebookSignIn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FacebookConnectView_.this.bFacebookSignInClicked();
                }
            });
        }
        // Must come after the lookups above, because afterViews sets text on tvDescription.
        afterViews();
    }

}
