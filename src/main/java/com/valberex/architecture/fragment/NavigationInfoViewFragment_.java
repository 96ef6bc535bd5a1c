/*
 * Subclass that restores destinationLatLng from the arguments and fetches nightStateModel through
 * NightStateModel_.getInstance_ with the host activity. It also saves and restores the inherited
 * nightModeActive flag through instance state. init_ runs inside onCreate before the parent
 * onCreate, so the destination is already set when the parent builds the NavigationInfoFragment
 * child. The builder stores the LatLng as a Serializable under DESTINATION_LAT_LNG_ARG, and
 * injectFragmentArguments_ reads it back with a cast.
 */
package com.valberex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.displaysettings.model.NightStateModel_;
import com.valberex.architecture.component.shared.LatLng;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationInfoViewFragment_ extends NavigationInfoViewFragment implements HasViews {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static final String DESTINATION_LAT_LNG_ARG = "destinationLatLng";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Order matters here: super.onCreate passes destinationLatLng into NavigationInfoFragment_, so
    // the value must be injected first.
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

  public static NavigationInfoViewFragment_.FragmentBuilder_ builder() {
    return new NavigationInfoViewFragment_.FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState) {
    injectFragmentArguments_();
    // getActivity() is available because onCreate follows attachment.
    nightStateModel = NightStateModel_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_.containsKey(DESTINATION_LAT_LNG_ARG)) {
        // The cast assumes the builder stored a LatLng; any other Serializable under this key
        // throws ClassCastException.
        destinationLatLng = (LatLng) args_.getSerializable(DESTINATION_LAT_LNG_ARG);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // This key must match the one read in restoreSavedInstanceState_, or the flag is lost across
    // recreation.
    outState.putBoolean("nightModeActive", nightModeActive);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // There is no saved state on first creation, so nightModeActive keeps its inherited initial
    // value.
    if (savedInstanceState == null) {
      return;
    }
    // getBoolean yields false when the key is absent.
    nightModeActive = savedInstanceState.getBoolean("nightModeActive");
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, NavigationInfoViewFragment> {

    public NavigationInfoViewFragment build() {
      NavigationInfoViewFragment_ fragment_ = new NavigationInfoViewFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ destinationLatLng(LatLng destinationLatLng) {
      // putSerializable stores the object itself, and a null destination passes through to the
      // child unchanged.
      args.putSerializable(DESTINATION_LAT_LNG_ARG, destinationLatLng);
      return this;
    }
  }
}
