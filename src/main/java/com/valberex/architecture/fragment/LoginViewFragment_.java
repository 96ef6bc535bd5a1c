/*
 * Subclass of LoginViewFragment that binds ivLogo and then calls afterViews. init_ registers this
 * instance as a view-change listener while onCreate has this fragment's notifier installed.
 * onViewCreated then notifies that listener, so onViewChanged looks up ivLogo in the stored
 * content view and calls afterViews. onDestroyView clears both the content view and ivLogo so the
 * old hierarchy is not held.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginViewFragment_ extends LoginViewFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap has to wrap init_ so that the listener registration inside it lands on this
    // fragment's notifier; restoring afterwards leaves any outer notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Released together with the hierarchy; it is bound again on the next view creation.
    this.ivLogo = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LoginViewFragment_.FragmentBuilder_ builder() {
    return new LoginViewFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Yields null if the inflated layout has no R.id.ivLogo, and afterViews then passes null to
    // the logo animation.
    ivLogo = hasViews.internalFindViewById(R.id.ivLogo);
    afterViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, LoginViewFragment> {

    @Override
    public LoginViewFragment build() {
      // Builds the subclass so that view binding and afterViews actually happen.
      LoginViewFragment_ fragment_ = new LoginViewFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
