/*
 * Extends TripDetailFragment to fill its injected fields and its fragment argument, and keeps the
 * inflated root view for view lookups. onCreate installs its own OnViewChangedNotifier and runs
 * init_, which reads tripDetailUrl and fetches each bean through getInstance_ with the activity.
 * The previous notifier is restored after the parent's onCreate. onViewCreated notifies
 * view-change listeners, and FragmentBuilder_ creates the fragment with the argument bundle that
 * init_ reads back.
 */
package com.valberex.architecture.component.events.trip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.architecture.component.events.model.TripDetailFavouriteUrlModel_;
import com.valberex.architecture.component.events.model.TripDetailModel_;
import com.valberex.architecture.component.events.model.TripDetailUnFavouriteUrlModel_;
import com.valberex.architecture.component.events.model.TripSharableImageUrlModel_;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.premium.model.PurchaseModel_;
import com.valberex.architecture.component.shared.model.ModelListenerBinderImpl_;
import com.valberex.architecture.component.shared.topic.TopicHandlerImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripDetailFragment_
  extends TripDetailFragment
  implements HasViews
{

  public final static String TRIP_DETAIL_URL_ARG = "tripDetailUrl";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * The notifier swap wraps both init_ and super.onCreate, so listeners registered during that
   * span go to this fragment's notifier before the previous one is put back.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Returns null before onCreateView and after onDestroyView, because no content view is held at
   * those times.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  /**
   * Dropping the root view after the parent's teardown stops the fragment from holding a destroyed
   * view hierarchy.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
  }

  /**
   * Arguments are read first so that tripDetailUrl is set before the beans are fetched and before
   * afterInject runs.
   */
  private void init_(Bundle savedInstanceState) {
    injectFragmentArguments_();
    modelListenerBinder = ModelListenerBinderImpl_.getInstance_(getActivity());
    topicHandler = TopicHandlerImpl_.getInstance_(getActivity());
    tripDetailModel = TripDetailModel_.getInstance_(getActivity());
    tripDetailFavouriteUrlModel = TripDetailFavouriteUrlModel_.getInstance_(getActivity());
    tripDetailUnFavouriteUrlModel = TripDetailUnFavouriteUrlModel_.getInstance_(getActivity());
    tripSharableImageUrlModel = TripSharableImageUrlModel_.getInstance_(getActivity());
    volleyHandler = VolleyHandler_.getInstance_(getActivity());
    headerHelper = HeaderHelper_.getInstance_(getActivity());
    purchaseModel = PurchaseModel_.getInstance_(getActivity());
    afterInject();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static TripDetailFragment_.FragmentBuilder_ builder() {
    return new TripDetailFragment_.FragmentBuilder_();
  }

  /**
   * A missing bundle or key leaves tripDetailUrl unchanged, which is null on a new fragment.
   */
  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(TRIP_DETAIL_URL_ARG)) {
        tripDetailUrl = args_.getString(TRIP_DETAIL_URL_ARG);
      }
    }
  }

  public static class FragmentBuilder_
    extends FragmentBuilder <TripDetailFragment_.FragmentBuilder_, TripDetailFragment>
  {


    @Override
    public TripDetailFragment build() {
      // Always builds this subclass so that the injection above runs, and the builder's args
      // bundle becomes the fragment's arguments.
      TripDetailFragment_ fragment_ = new TripDetailFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Stores the URL under TRIP_DETAIL_URL_ARG, the key that injectFragmentArguments_ reads.
     */
    public TripDetailFragment_.FragmentBuilder_ tripDetailUrl(String tripDetailUrl) {
      args.putString(TRIP_DETAIL_URL_ARG, tripDetailUrl);
      return this;
    }

  }

}
