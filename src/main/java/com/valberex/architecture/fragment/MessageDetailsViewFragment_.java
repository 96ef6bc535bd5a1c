/*
 * Subclass that restores messageDetailUrl from the arguments bundle and keeps the content view for
 * lookups. The builder writes the URL under MESSAGE_DETAIL_URL_ARG and setArguments stores that
 * bundle. At onCreate, init_ copies the value back into the field before the parent onCreate runs,
 * so the main child is built with it. No view fields are bound and no listener is registered here.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageDetailsViewFragment_ extends MessageDetailsViewFragment implements HasViews {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bundle key shared by the builder setter and the injection step. Renaming it on only one side
   * would silently drop the value.
   */
  public static final String MESSAGE_DETAIL_URL_ARG = "messageDetailUrl";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Arguments are injected before super.onCreate so any parent logic running in onCreate already
    // sees the URL.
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
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MessageDetailsViewFragment_.FragmentBuilder_ builder() {
    return new MessageDetailsViewFragment_.FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState) {
    injectFragmentArguments_();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // A missing bundle or missing key leaves the field unchanged, which is null on a fresh
    // instance.
    if (args_!= null) {
      if (args_.containsKey(MESSAGE_DETAIL_URL_ARG)) {
        messageDetailUrl = args_.getString(MESSAGE_DETAIL_URL_ARG);
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, MessageDetailsViewFragment> {

    public MessageDetailsViewFragment build() {
      MessageDetailsViewFragment_ fragment_ = new MessageDetailsViewFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ messageDetailUrl(String messageDetailUrl) {
      // Stores the value even when it is null; containsKey is then true, and injection sets the
      // field to null.
      args.putString(MESSAGE_DETAIL_URL_ARG, messageDetailUrl);
      return this;
    }
  }
}
