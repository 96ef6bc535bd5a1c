/*
 * Subclass that performs the injection and lifecycle wiring behind the base button's annotations.
 * Its constructor fills the state model with that model's shared instance and runs afterInject. It
 * also registers the view with its own change notifier. The first onFinishInflate fires that
 * notifier, which calls back onViewChanged and so afterViews, setting the click listener.
 */
package com.valberex.architecture.component.triprecording.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberex.architecture.component.triprecording.model.TripRecordingStateModel_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripRecordingButton_ extends TripRecordingButton implements HasViews, OnViewChangedListener {

  /**
   * Makes sure the notifier fires only once, even if onFinishInflate is called again, for example
   * by build.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public TripRecordingButton_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  /**
   * Builds the view in code, where no layout inflation happens, so onFinishInflate is called by
   * hand to run afterViews.
   */
  public static TripRecordingButton build(Context context, AttributeSet attrs) {
    TripRecordingButton_ instance = new TripRecordingButton_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this view's notifier current while registering, so the registration lands on it; the
    // previous notifier is restored afterwards so any enclosing construction is undisturbed.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    tripRecordingStateModel = TripRecordingStateModel_.getInstance_(getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    afterInject();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override public void onViewChanged(HasViews hasViews) {
    afterViews();
  }
}
