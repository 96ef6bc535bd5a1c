/*
 * Binds TripSavingView to views that are already its children, since no layout is inflated here;
 * this suits creation by XML inflation with an AttributeSet. init_ registers for view callbacks
 * during construction. onFinishInflate then fires onViewChanged once, which looks up the pagers,
 * indicators, data rows and two buttons, wires the buttons to the save and cancel handlers, and
 * calls afterViews. The four show methods are overridden to post their parent's work to the main
 * thread.
 */
package com.valberex.architecture.view.tripsaving;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberex.architecture.R;
import com.valberex.architecture.component.shared.widget.NestedViewPager;
import com.valberex.architecture.component.shared.widget.ViewPagerIndicator;
import com.valberex.architecture.widget.DataRowItem;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripSavingView_
  extends TripSavingView
  implements HasViews, OnViewChangedListener
{
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public TripSavingView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  /**
   * Calls onFinishInflate directly, because no XML inflater does so for a view created in code.
   */
  public static TripSavingView build(Context context, AttributeSet attrs)
  {
    TripSavingView_ instance = new TripSavingView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    // The notification and binding run only once, even if onFinishInflate is called again.
    if (!alreadyInflated_)
    {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // Swapping in this view's notifier around afterInject makes any listener registered in that
    // call attach here. The previously current notifier is restored afterwards.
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
    row1ViewPagerIndicator = ((ViewPagerIndicator)hasViews.internalFindViewById(R.id.row1ViewPagerIndicator));
    row2ViewPagerIndicator = ((ViewPagerIndicator)hasViews.internalFindViewById(R.id.row2ViewPagerIndicator));
    row1ViewPager = ((NestedViewPager)hasViews.internalFindViewById(R.id.row1ViewPager));
    row2ViewPager = ((NestedViewPager)hasViews.internalFindViewById(R.id.row2ViewPager));
    dataRowItemMaxSpeed = ((DataRowItem)hasViews.internalFindViewById(R.id.dataRowItemMaxSpeed));
    dataRowItemAvgSpeed = ((DataRowItem)hasViews.internalFindViewById(R.id.dataRowItemAvgSpeed));
    dataRowItemDuration = ((DataRowItem)hasViews.internalFindViewById(R.id.dataRowItemDuration));
    dataRowItemDistance = ((DataRowItem)hasViews.internalFindViewById(R.id.dataRowItemDistance));
    View view_bCancelTripSaving = hasViews.internalFindViewById(R.id.bCancelTripSaving);
    View view_bSaveTrip = hasViews.internalFindViewById(R.id.bSaveTrip);
    // The buttons are kept only in locals, because the click handlers are their only use. An id
    // absent from the children simply gets no listener.
    if (view_bCancelTripSaving != null) {
      view_bCancelTripSaving.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          bCancelTripSavingClicked();
        }
      });
    }
    if (view_bSaveTrip != null) {
      view_bSaveTrip.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          bSaveTripClicked();
        }
      });
    }
    afterViews();
  }
  
  /**
   * The task is posted to the main thread with no delay, so the row is updated later on the main
   * thread whichever thread calls this.
   */
  public void showAverageSpeed(final String avgSpeed, final String unit)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        // The qualified super call reaches the parent's body. Calling showAverageSpeed plainly
        // would re-enter this override and post again.
        TripSavingView_.super.showAverageSpeed(avgSpeed, unit);
      }
    }, 0L);
  }
  
  public void showMaxSpeed(final String maxSpeed, final String unit)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        TripSavingView_.super.showMaxSpeed(maxSpeed, unit);
      }
    }, 0L);
  }
  
  public void showDistance(final String distance, final String unit)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        TripSavingView_.super.showDistance(distance, unit);
      }
    }, 0L);
  }
  
  public void showDuration(final String duration)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        TripSavingView_.super.showDuration(duration);
      }
    }, 0L);
  }
}
