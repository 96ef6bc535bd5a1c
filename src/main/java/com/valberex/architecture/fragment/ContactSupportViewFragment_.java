/*
 * Subclass of ContactSupportViewFragment that keeps the created content view for id lookups and
 * offers a builder. onCreate installs this instance's notifier as the current one while init_ and
 * the parent onCreate run, then puts the previous notifier back; onViewCreated later fires that
 * notifier. Nothing is injected or bound here, so init_ is empty and no listener is registered on
 * the notifier.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactSupportViewFragment_ extends ContactSupportViewFragment implements HasViews {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, because every lookup goes through
    // the stored content view.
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
    // Cleared after the parent teardown so later lookups no longer reach the destroyed view
    // hierarchy.
    contentView_ = null;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ContactSupportViewFragment_.FragmentBuilder_ builder() {
    return new ContactSupportViewFragment_.FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState) {
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, ContactSupportViewFragment> {

    @Override
    public ContactSupportViewFragment build() {
      // Instantiates this subclass instead of the parent so the lifecycle overrides above take
      // effect; args holds whatever the inherited builder collected.
      ContactSupportViewFragment_ fragment_ = new ContactSupportViewFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
