/*
 * An image view that toggles map location following: it mirrors FollowLocationModel through
 * buttonStateBinder, which tells the listener which button to show, and on click either reports
 * that no location exists yet or turns following on and publishes a topic. The beans are injected
 * and the binder registered in afterInject, the click handler is set in afterViews, and init
 * supplies the listener that the binder and onClick call.
 */
package com.valberex.architecture.component.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.valberex.architecture.component.location.model.LocationModel;
import com.valberex.architecture.component.map.model.FollowLocationModel;
import com.valberex.architecture.component.map.model.UserWaitingLocationModel;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.Topic;
import com.valberex.architecture.component.shared.topic.TopicHandler;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class MapLocationButton extends AppCompatImageView implements View.OnClickListener {
    @Bean
    FollowLocationModel followLocationModel;
    @Bean
    UserWaitingLocationModel userWaitingLocationModel;
    @Bean
    LocationModel locationModel;
    @Bean(TopicHandlerImpl.class)
    TopicHandler topicHandler;

    /**
     * Maps the follow flag to the listener: true asks for the unfollow button, false for the
     * follow button; it does nothing until init has set a listener.
     */
    private final ObservableListener buttonStateBinder = new ObservableListener() {
        @Override
        public void onDataChanged() {
            if (listener == null) {
                return;
            }
            if (followLocationModel.getData()) {
                listener.showUnfollowButton();
            } else {
                listener.showFollowButton();
            }
        }
    };
    /**
     * Null until init is called; the binder checks it, onClick does not.
     */
    private MapLocationButtonListener listener;

    public MapLocationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void afterViews() {
        setOnClickListener(this);
    }

    @AfterInject
    void afterInject() {
        followLocationModel.addListener(buttonStateBinder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again gets the model's changes again, starting from its current state.
        followLocationModel.addListener(buttonStateBinder);
        buttonStateBinder.onDataChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached the view gets no model changes; onAttachedToWindow registers again and
        // refreshes.
        followLocationModel.removeListener(buttonStateBinder);
    }

    @Override
    public void onClick(View view) {
        // With no location yet, a click only tells the listener and records that the user is
        // waiting; the follow flag is left as it was.
        if (!locationModel.isDataAvailable()) {
            listener.notifyWaitingForLocation();
            userWaitingLocationModel.setData(true);
            return;
        }

        // A click with a location while not following sets the flag and publishes FOLLOW_CLICKED;
        // a click while already following publishes FOLLOW_CLICKED_WHILE_FOLLOWING and leaves the
        // flag true.
        if (!followLocationModel.getData()) {
            followLocationModel.setData(true);
            topicHandler.publish(Topic.FOLLOW_CLICKED);
        } else {
            topicHandler.publish(Topic.FOLLOW_CLICKED_WHILE_FOLLOWING);
        }
    }

    /**
     * Calling the binder right away shows the button that matches the current flag, since a change
     * may already have been missed.
     */
    public void init(MapLocationButtonListener listener) {
        this.listener = listener;
        buttonStateBinder.onDataChanged();
    }

    public interface MapLocationButtonListener {
        void notifyWaitingForLocation();

        void showFollowButton();

        void showUnfollowButton();
    }
}
