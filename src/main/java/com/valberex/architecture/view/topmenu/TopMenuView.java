/*
 * Top bar view that sends taps on its drawer-toggle, search, trip-recording and map-location
 * controls to a TopMenuViewListener. A presenter changes its icons and visibility through the
 * TopMenuViewPresenter methods. Child views are bound by id, then afterViews hands this view to
 * both custom buttons as their listener, so their click callbacks come back here and are passed on
 * to the listener. setListener must be called before any tap arrives.
 */
package com.valberex.architecture.view.topmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valberex.architecture.R;
import com.valberex.architecture.component.map.widget.MapLocationButton;
import com.valberex.architecture.component.menu.fragment.TopMenuViewListener;
import com.valberex.architecture.component.menu.fragment.TopMenuViewPresenter;
import com.valberex.architecture.component.triprecording.widget.TripRecordingButton;
import com.valberex.architecture.view.BaseView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class TopMenuView extends BaseView implements TopMenuViewPresenter, TripRecordingButton.TripRecordingButtonListener,
    MapLocationButton.MapLocationButtonListener {

  @ViewById TripRecordingButton tripRecordingButton;

  @ViewById MapLocationButton mapLocationButton;

  @ViewById View bNavigationSearch;

  @ViewById View bDrawerToggle;

  /**
   * Set only through setListener. Every click handler uses it without a null check, so a tap
   * before setListener throws NullPointerException.
   */
  private TopMenuViewListener listener;

  public TopMenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void afterViews() {
    super.afterViews();

    // Runs after the @ViewById fields are filled, so both buttons are non-null here. init gives
    // each button this view as the target for its callbacks.
    tripRecordingButton.init(this);
    mapLocationButton.init(this);
  }

  @Click void bDrawerToggleClicked() {
    listener.onDrawerToggleClicked();
  }

  @Click void bNavigationSearchClicked() {
    listener.onNavigationSearchClicked();
  }

  @Override public void showFollowButton() {
    // Each state is shown by swapping the button's image, not by adding or removing views.
    this.mapLocationButton.setImageResource(R.drawable.ic_gps_selected);
  }

  @Override public void showUnfollowButton() {
    this.mapLocationButton.setImageResource(R.drawable.ic_gps_normal);
  }

  @Override public void notifyWaitingForLocation() {
    notifyShort(R.string.text_waiting_for_location);
  }

  @Override public void showStartTripRecordingButton() {
    this.tripRecordingButton.setImageResource(R.drawable.ic_start_trip);
  }

  @Override public void showStopTripRecordingButton() {
    this.tripRecordingButton.setImageResource(R.drawable.ic_exit);
  }

  @Override public void onStartTripRecordingButtonClicked() {
    listener.startTripRecordingService();
  }

  @Override public void onStopTripRecordingButtonClicked() {
    listener.stopTripRecordingService();
  }

  @Override public void showNavigationSearchButton() {
    this.bNavigationSearch.setVisibility(VISIBLE);
  }

  @Override public void hideNavigationSearchButton() {
    // INVISIBLE rather than GONE keeps the button's space, so nearby controls do not shift when it
    // is hidden.
    this.bNavigationSearch.setVisibility(INVISIBLE);
  }

  @Override public void showDrawerToggleButton() {
    this.bDrawerToggle.setVisibility(VISIBLE);
  }

  @Override public void hideDrawerToggleButton() {
    this.bDrawerToggle.setVisibility(INVISIBLE);
  }

  public void setListener(TopMenuViewListener listener) {
    this.listener = listener;
  }
}
