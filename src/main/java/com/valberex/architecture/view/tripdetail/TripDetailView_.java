/*
 * Builds the trip detail screen in code from a context and a TripDetailViewListener. Construction
 * registers this view for view callbacks through init_. build() then calls onFinishInflate, which
 * inflates view_trip_details. onViewChanged binds the graph, map, holder layouts, flipper, toolbar
 * and buttons to the parent's fields, wires four click handlers and finally calls afterViews.
 */
package com.valberex.architecture.view.tripdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.component.events.trip.fragment.TripDetailViewListener;
import com.valberex.architecture.widget.MapViewWidget;
import com.valberex.architecture.widget.TripGraphView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Suppressed because the only constructor takes a listener, so the view cannot be built from XML.
 */
@SuppressLint("ViewConstructor")
public final class TripDetailView_
  extends TripDetailView
  implements HasViews, OnViewChangedListener
{
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public TripDetailView_(Context context, TripDetailViewListener listener)
  {
    super(context, listener);
    init_();
  }
  
  public static TripDetailView build(Context context, TripDetailViewListener listener)
  {
    TripDetailView_ instance = new TripDetailView_(context, listener);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    // Repeated onFinishInflate calls inflate and notify only once, while the parent's
    // onFinishInflate still runs every time.
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_trip_details, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // This view's notifier is current only while afterInject runs, so listeners registered
    // meanwhile attach to it. The previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    afterInject();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    tripGraphView = ((TripGraphView)hasViews.internalFindViewById(R.id.tripGraphView));
    mapViewWidget = ((MapViewWidget)hasViews.internalFindViewById(R.id.mapViewWidget));
    llHolderRight = ((LinearLayout)hasViews.internalFindViewById(R.id.llHolderRight));
    llHolderLeft = ((LinearLayout)hasViews.internalFindViewById(R.id.llHolderLeft));
    llHolderPremiumRight = ((LinearLayout)hasViews.internalFindViewById(R.id.llHolderPremiumRight));
    llHolderPremiumLeft = ((LinearLayout)hasViews.internalFindViewById(R.id.llHolderPremiumLeft));
    vfContent = ((ViewFlipper)hasViews.internalFindViewById(R.id.vfContent));
    toolbar = ((Toolbar)hasViews.internalFindViewById(R.id.toolbar));
    // These four lookups have no cast, so the result type is taken from the field types declared
    // in the parent class.
    bFavorite = hasViews.internalFindViewById(R.id.bFavorite);
    bUnfavorite = hasViews.internalFindViewById(R.id.bUnfavorite);
    share_trip = hasViews.internalFindViewById(R.id.share_trip);
    premium_holder_separator = hasViews.internalFindViewById(R.id.premium_holder_separator);
    bPremium = ((Button)hasViews.internalFindViewById(R.id.bPremium));
    // Each listener is attached only when its id exists in the inflated layout. An absent button
    // leaves the field null and its handler unreachable instead of throwing here.
    if (bFavorite != null) {
      bFavorite.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          bFavoriteClicked();
        }
      });
    }
    if (bUnfavorite != null) {
      bUnfavorite.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          bUnfavoriteClicked();
        }
      });
    }
    if (bPremium != null) {
      bPremium.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          bPremiumClicked();
        }
      });
    }
    if (share_trip != null) {
      share_trip.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          share_tripClicked();
        }
      });
    }
    // Runs last, so it sees every field bound and every click handler in place.
    afterViews();
  }
}
