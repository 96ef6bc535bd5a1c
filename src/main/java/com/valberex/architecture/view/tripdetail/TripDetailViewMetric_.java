/*
 * Builds a trip metric row in code: the constructor runs init_ to register for view callbacks,
 * then build() calls onFinishInflate, which inflates view_trip_details_metric into this view and
 * lets onViewChanged bind the icon, title and value views before running afterViews.
 */
package com.valberex.architecture.view.tripdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberex.architecture.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Lint expects the standard XML view constructors, but this view takes drawable, color and label
 * arguments, so it can only be created in code.
 */
@SuppressLint("ViewConstructor")
public final class TripDetailViewMetric_
  extends TripDetailViewMetric
  implements HasViews, OnViewChangedListener
{
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public TripDetailViewMetric_(Context context, int drawableId, int colorId, String label)
  {
    super(context, drawableId, colorId, label);
    init_();
  }
  
  public static TripDetailViewMetric build(Context context, int drawableId, int colorId, String label)
  {
    TripDetailViewMetric_ instance = new TripDetailViewMetric_(context, drawableId, colorId, label);
    // Calling onFinishInflate here inflates and binds the children right away, because no XML
    // inflater will call it for a view created in code.
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    // The flag keeps a second onFinishInflate call from inflating the layout and binding the views
    // twice.
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_trip_details_metric, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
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
    ivIcon = ((ImageView)hasViews.internalFindViewById(R.id.ivIcon));
    tvTitle = ((TextView)hasViews.internalFindViewById(R.id.tvTitle));
    tvValue = ((TextView)hasViews.internalFindViewById(R.id.tvValue));
    afterViews();
  }
}
