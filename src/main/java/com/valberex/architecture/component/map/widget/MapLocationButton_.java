package com.valberex.architecture.component.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberex.architecture.component.location.model.LocationModel_;
import com.valberex.architecture.component.map.model.FollowLocationModel_;
import com.valberex.architecture.component.map.model.UserWaitingLocationModel_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires MapLocationButton: the constructor fetches each singleton bean, runs afterInject and
 * registers the view, so that the first onFinishInflate triggers afterViews and sets the click
 * handler. build makes the view in code and calls onFinishInflate itself, as XML inflation would.
 */
public final class MapLocationButton_
        extends MapLocationButton
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapLocationButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MapLocationButton build(Context context, AttributeSet attrs) {
        MapLocationButton_ instance = new MapLocationButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this view's own notifier so the registration below goes to it; the previous
        // notifier is restored once afterInject has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        topicHandler = TopicHandlerImpl_.getInstance_(getContext());
        userWaitingLocationModel = UserWaitingLocationModel_.getInstance_(getContext());
        locationModel = LocationModel_.getInstance_(getContext());
        followLocationModel = FollowLocationModel_.getInstance_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs after all four beans are set, because afterInject adds a listener to
        // followLocationModel.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    private boolean alreadyInflated_ = false;

    @Override
    public void onFinishInflate() {
        // The flag makes afterViews, and so setOnClickListener, run only on the first
        // onFinishInflate, even if it is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
