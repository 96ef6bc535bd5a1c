/*
 * Concrete subclass that inflates activity_welcome into itself, binds the @ViewById fields and
 * click handlers, and then calls afterViews. build() calls onFinishInflate directly because the
 * view is created in code rather than from XML. The alreadyInflated_ flag stops a later
 * onFinishInflate from inflating the layout twice. init_ installs this instance's notifier while
 * afterInject runs, so the listener registration goes to that notifier.
 */
package com.valberex.architecture.activity.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class WelcomeActivityView_ extends WelcomeActivityView
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private boolean alreadyInflated_ = false;

  public WelcomeActivityView_(Context context, WelcomeActivityViewListener listener) {
    super(context, listener);
    init_();
  }

  public static WelcomeActivityView build(Context context, WelcomeActivityViewListener listener) {
    WelcomeActivityView_ instance = new WelcomeActivityView_(context, listener);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.activity_welcome, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Temporarily makes this instance's notifier current so registerOnViewChangedListener attaches
    // to it, then restores the previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    afterInject();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T)findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Lookups run only after inflation. The null checks skip a click handler when the layout lacks
    // that button.
    buttonsHolder = hasViews.internalFindViewById(R.id.buttonsHolder);
    bRegister = (Button) hasViews.internalFindViewById(R.id.bRegister);
    bLogin = (Button) hasViews.internalFindViewById(R.id.bLogin);
    ivLogo = hasViews.internalFindViewById(R.id.ivLogo);
    if (bLogin != null) {
      bLogin.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          WelcomeActivityView_.this.bLoginClicked();
        }
      });
    }
    if (bRegister != null) {
      bRegister.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          WelcomeActivityView_.this.bRegisterClicked();
        }
      });
    }
    // afterViews runs only after the fields are bound, which is why ivLogo can be used there.
    afterViews();
  }
}
