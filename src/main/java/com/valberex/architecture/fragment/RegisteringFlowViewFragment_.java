/*
 * Subclass that injects the token argument, gets the layout inflater system service, and binds
 * registeringFlowIndicator and ivLogo before calling afterViews. During onCreate it installs its
 * own notifier, registers itself in init_, and restores the previous notifier once the parent
 * onCreate returns. onViewCreated then triggers onViewChanged against the stored content view. The
 * builder writes the token under TOKEN_ARG, which injectFragmentArguments_ reads back.
 */
package com.valberex.architecture.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.R;
import com.valberex.architecture.widget.FlowIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisteringFlowViewFragment_ extends RegisteringFlowViewFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static final String TOKEN_ARG = "token";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ sits between the two notifier swaps so its listener registration goes to this
    // fragment's notifier.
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
    // Released together with the hierarchy; parent methods that touch the indicator must wait
    // until the next view is bound.
    this.registeringFlowIndicator = null;
    this.ivLogo = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    // getActivity() is non-null here because onCreate follows attachment. createView needs this
    // inflater later.
    layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static RegisteringFlowViewFragment_.FragmentBuilder_ builder() {
    return new RegisteringFlowViewFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id gives null, which the cast accepts; a view of another type throws
    // ClassCastException.
    registeringFlowIndicator = (FlowIndicator) hasViews.internalFindViewById(R.id.registeringFlowIndicator);
    ivLogo = hasViews.internalFindViewById(R.id.ivLogo);
    // The listener stays registered, so afterViews runs on every view creation and the logo
    // animation restarts whenever the view is rebuilt.
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      // When the key is absent, token stays null on a fresh instance.
      if (args_.containsKey(TOKEN_ARG)) {
        token = args_.getString(TOKEN_ARG);
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, RegisteringFlowViewFragment> {

    public RegisteringFlowViewFragment build() {
      RegisteringFlowViewFragment_ fragment_ = new RegisteringFlowViewFragment_();
      // Builds the subclass so that injection, the inflater lookup and view binding all take
      // place.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ token(String token) {
      args.putString(TOKEN_ARG, token);
      return this;
    }
  }
}
