/*
 * Screen view for one saved trip: metric tiles, a graph, favourite/share/premium buttons and the
 * route on a map. User actions go to the TripDetailViewListener given at construction, and the
 * presenter drives the display through the TripDetailViewPresenter methods. A ViewFlipper switches
 * between a loading state and the content. Map work waits for the map widget's surface:
 * onSurfaceCreated stores the SKMapSurfaceView, styles it, then calls listener.onMapReady. Until
 * then every map method returns early. The toolbar's delete item is created in afterViews, so the
 * delete show/hide methods need afterViews to have run.
 */
package com.valberex.architecture.view.tripdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.Utils;
import com.valberex.architecture.component.events.trip.fragment.TripDetailViewListener;
import com.valberex.architecture.component.events.trip.fragment.TripDetailViewPresenter;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.widget.MapViewWidget;
import com.valberex.architecture.widget.TripGraphView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCalloutView;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKPolyline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_trip_details) public class TripDetailView extends BaseView
    implements TripDetailViewPresenter, Toolbar.OnMenuItemClickListener, MapViewWidget.SurfaceCreatedListener {

  /**
   * showDeletingTrip and hideDeletingTrip both use this tag, so the hide call finds the same
   * dialog.
   */
  private static final String PROGRESS_DIALOG_TAG_DELETING_TRIP =
      "com.valberex.architecture.view.tripdetail.TripDetailView.PROGRESS_DIALOG_TAG_DELETING_TRIP";
  /**
   * Fixed ids let hideTripRoute and onDetachedFromWindow remove the markers and polyline later
   * without keeping references to them.
   */
  private static final int ANNOTATION_UNIQUE_ID_SAVED_TRIP_START = 1002;
  private static final int ANNOTATION_UNIQUE_ID_SAVED_TRIP_FINISH = 1003;
  private static final int SAVED_TRIP_POLYLINE_IDENTIFIER = 1005;

  /**
   * Left and right columns of always-shown metric tiles. Unlocked premium tiles are appended here
   * as well.
   */
  @ViewById LinearLayout llHolderLeft;
  @ViewById LinearLayout llHolderRight;

  /**
   * Columns for the greyed premium tiles, filled only when premium is available but not owned.
   */
  @ViewById LinearLayout llHolderPremiumLeft;
  @ViewById LinearLayout llHolderPremiumRight;

  @ViewById MapViewWidget mapViewWidget;
  @ViewById TripGraphView tripGraphView;
  @ViewById Toolbar toolbar;
  @ViewById ViewFlipper vfContent;
  @ViewById View bFavorite;
  @ViewById View bUnfavorite;
  @ViewById Button bPremium;
  @ViewById View premium_holder_separator;
  @ViewById View share_trip;

  private final TripDetailViewListener listener;
  /**
   * Created in setupMenuItems and compared by identity in onMenuItemClick. It is null until
   * afterViews runs.
   */
  private MenuItem deleteMenuItem;
  /**
   * Null until onSurfaceCreated. Each map method checks it first, so calls made before the map is
   * ready are ignored.
   */
  private SKMapSurfaceView mapView;

  private final FirebaseAnalytics firebase;

  public TripDetailView(Context context, TripDetailViewListener listener) {
    super(context);
    this.listener = listener;
    firebase = FirebaseAnalytics.getInstance(context);
  }

  @Override protected void afterViews() {
    super.afterViews();

    setupSimpleToolbar(toolbar, getResources().getDrawable(R.drawable.ic_back), () -> false);
    setupMenuItems();
    // From here on, map drawing waits for onSurfaceCreated.
    mapViewWidget.setSurfaceCreatedListener(this);
  }

  @Override public void onPause() {
    mapViewWidget.onPause();
  }

  @Override public void onResume() {
    mapViewWidget.onResume();
  }

  @Override public void notifyRequestFailed(RequestError e) {
    showRequestErrorToast(e);
  }

  @Override public void showFavouriteButton() {
    bUnfavorite.setVisibility(INVISIBLE);
    bFavorite.setVisibility(VISIBLE);
  }

  @Override public void showUnfavouriteButton() {
    bUnfavorite.setVisibility(VISIBLE);
    bFavorite.setVisibility(INVISIBLE);
  }

  @Override public void hideDeleteButton() {
    // Throws NullPointerException if called before afterViews has created the menu item.
    deleteMenuItem.setVisible(false);
  }

  @Override public void showDeleteButton() {
    deleteMenuItem.setVisible(true);
  }

  @Override public void showLoading() {
    // Child 1 of the flipper is the loading state; showTripDetails switches back to child 0.
    vfContent.setDisplayedChild(1);
  }

  @Override public void showTripDetails(String tripDuration, String tripDistance, String tripAverageSpeed, String tripMaxSpeed,
      String tripTotalAscent, String tripTotalDescent, String tripMaximumAltitude, String tripMinimumAltitude,
      String tripAverageTorque, String tripAverageConsumption, String calBurned, String tripAverageCadence,
      String tripEconomyPerKm, String co2Saved, boolean hasPremium, boolean isPremium) {
    // All four columns are cleared first, so calling this again replaces the tiles instead of
    // adding duplicates.
    llHolderLeft.removeAllViews();
    llHolderRight.removeAllViews();

    llHolderPremiumLeft.removeAllViews();
    llHolderPremiumRight.removeAllViews();

    llHolderLeft.addView(TripDetailViewMetric_.build(getContext(), R.drawable.ic_time, R.string.text_duration, tripDuration));
    llHolderLeft.addView(TripDetailViewMetric_.build(getContext(), R.drawable.ic_avg_speed, R.string.text_avg_speed, tripAverageSpeed));
    llHolderLeft.addView(TripDetailViewMetric_.build(getContext(), R.drawable.ic_ascent, R.string.text_total_ascent, tripTotalAscent));
    llHolderLeft.addView(
        TripDetailViewMetric_.build(getContext(), R.drawable.ic_max_altitude, R.string.text_max_altitude, tripMaximumAltitude));
    llHolderRight.addView(TripDetailViewMetric_.build(getContext(), R.drawable.ic_distance, R.string.text_distance, tripDistance));
    llHolderRight.addView(TripDetailViewMetric_.build(getContext(), R.drawable.ic_max_speed, R.string.text_max_speed, tripMaxSpeed));
    llHolderRight.addView(TripDetailViewMetric_.build(getContext(), R.drawable.ic_descent, R.string.text_total_descent, tripTotalDescent));
    llHolderRight.addView(
        TripDetailViewMetric_.build(getContext(), R.drawable.ic_min_altitude, R.string.text_min_altitude, tripMinimumAltitude));
    // Three cases. Premium available but not owned puts six greyed tiles in the premium columns.
    // Owned premium appends the same six tiles in full colour to the normal columns. No premium
    // adds none. For example, hasPremium=true with isPremium=true takes the second branch, because
    // the first needs !isPremium.
    if (hasPremium && !isPremium) {
      //Locked Premium View
      llHolderPremiumLeft.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_torque_avg, R.string.avg_torque, tripAverageTorque),
              false));
      llHolderPremiumLeft.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_batt_conspm, R.string.bat_consumption, tripAverageConsumption),
              false));
      llHolderPremiumLeft.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_calories_burnt, R.string.cal_burned, calBurned), false));

      llHolderPremiumRight.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_cadence_avg, R.string.avg_cadence, tripAverageCadence), false));
      llHolderPremiumRight.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_trip_economy, R.string.trip_economy, tripEconomyPerKm), false));
      llHolderPremiumRight.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_co2_saved, R.string.co2_saved, co2Saved), false));
    } else if (isPremium) {
      //Unlocked Premium View
      llHolderLeft.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_torque_avg, R.string.avg_torque, tripAverageTorque), true));
      llHolderLeft.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_batt_conspm, R.string.bat_consumption, tripAverageConsumption),
              true));
      llHolderLeft.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_calories_burnt, R.string.cal_burned, calBurned), true));

      llHolderRight.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_cadence_avg, R.string.avg_cadence, tripAverageCadence), true));
      llHolderRight.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_trip_economy, R.string.trip_economy, tripEconomyPerKm), true));
      llHolderRight.addView(
          disable(TripDetailViewMetric_.build(getContext(), R.drawable.ic_icons_co2_saved, R.string.co2_saved, co2Saved), true));
    }
    // The separator and the get-premium button stay only in the locked case. This method never
    // makes them visible again, so once hidden they stay hidden on later calls.
    if (!hasPremium || isPremium) {
      premium_holder_separator.setVisibility(GONE);
      bPremium.setVisibility(GONE);
    }
    // Switches to the content only after all tiles are in place.
    vfContent.setDisplayedChild(0);
  }

  @Override public void showDeletingTrip() {
    showProgressDialog(R.string.text_deleting_trip, PROGRESS_DIALOG_TAG_DELETING_TRIP);
  }

  @Override public void hideDeletingTrip() {
    hideProgressDialog(PROGRESS_DIALOG_TAG_DELETING_TRIP);
  }

  @Override public void showTripGraphView(int[] data, String unit, double[] altitude, int[] socs, Double[] torque, Double[] cadence,
      List<LatLng> pointData) {
    tripGraphView.setVisibility(VISIBLE);
    tripGraphView.setRouteData(data, altitude, socs, torque, cadence, pointData, unit, false);
    // Highlight events from the graph go straight to the listener's onTripPointHighlighted.
    tripGraphView.setListener(listener::onTripPointHighlighted);

    // Share is offered only while a graph is shown; hideTripGraphView hides both together.
    share_trip.setVisibility(VISIBLE);
  }

  @Override public void hideTripGraphView() {
    tripGraphView.setVisibility(GONE);
    share_trip.setVisibility(GONE);
  }

  @Override public void showTripRoute(List<LatLng> pointData) {
    // pointData must hold at least one point, because the first and last entries are read without
    // a size check and an empty list throws IndexOutOfBoundsException. With a single point, the
    // start and finish markers sit on the same coordinate.
    if (mapView == null) return;

    SKAnnotation annotationFinish =
        createFinishAnnotation(new SKCoordinate(pointData.get(pointData.size() - 1).latitude, pointData.get(pointData.size() - 1).longitude));
    mapView.addAnnotation(annotationFinish, SKAnimationSettings.ANIMATION_NONE);
    SKAnnotation annotationStart = createStartAnnotation(new SKCoordinate(pointData.get(0).latitude, pointData.get(0).longitude));
    mapView.addAnnotation(annotationStart, SKAnimationSettings.ANIMATION_NONE);

    // The polyline carries SAVED_TRIP_POLYLINE_IDENTIFIER so onDetachedFromWindow can clear it.
    // Zooming after it is added fits the camera to the whole route.
    final SKPolyline polyline = createPolyline(pointData);
    mapView.addPolyline(polyline);
    mapViewWidget.zoomToPolyline(polyline);
  }

  @Override public void hideTripRoute() {
    if (mapView == null) return;
    // Removes only the two markers; the route polyline stays until onDetachedFromWindow clears it.
    mapView.deleteAnnotation(ANNOTATION_UNIQUE_ID_SAVED_TRIP_FINISH);
    mapView.deleteAnnotation(ANNOTATION_UNIQUE_ID_SAVED_TRIP_START);
  }

  @Override public void highLightTripPoint(LatLng latLng, Integer socValue, String socUnit, int time, String timeunit, String speedvalue,
      String speedunit, String torqueValue, String torqueUnit, String cadenceValue, String cadenceUnit, boolean hasPremium,
      boolean isPremium) {

    if (mapView == null) {
      return;
    }

    SKCalloutView callout = mapViewWidget.getCalloutView();

    // Either premium flag selects the custom callout layout; otherwise the built-in title and
    // description are used. Example without premium: time 12, timeunit "min", speed "15.3" with
    // "km/h" and socValue 80 give the title "12 min" and the description "15.3km/h | 80%".
    if (isPremium || hasPremium) {
      callout.setCustomView(
          getCalloutView(isPremium, torqueValue, torqueUnit, cadenceValue, cadenceUnit, socValue, socUnit, speedvalue, speedunit,
              hasPremium)).setVisibility(VISIBLE);
      // Both branches clear the side images so none are left from an earlier callout.
      callout.setLeftImage(null);
      callout.setRightImage(null);
    } else {
      callout.setTitle(String.format("%s %s", time, timeunit))
          .setDescription(String.format(Locale.getDefault(), "%s%s | %d%%", speedvalue, speedunit, socValue))
          .setVisibility(VISIBLE);

      callout.setLeftImage(null);
      callout.setRightImage(null);
    }
    // Moves the callout to the highlighted point, so latLng must be non-null.
    callout.showAtLocation(new SKCoordinate(latLng.latitude, latLng.longitude), true);
  }

  /**
   * Builds the premium callout view. hasTorque receives isPremium, so the torque and cadence text
   * and the active badge are filled only for owned premium. Otherwise those rows keep what the
   * layout defines.
   */
  private View getCalloutView(boolean hasTorque, String torqueValue, String torqueunit, String cadenceValue, String cadenceUnit,
      Integer socValue, String socUnit, String speedvalue, String speedunit, boolean hasPremium) {
    View v = getActivity().getLayoutInflater().inflate(R.layout.custom_map_detail_callout, null);

    TextView tvSoc = v.findViewById(R.id.soc);
    TextView tvSpeed = v.findViewById(R.id.speed);
    TextView tvTorque = v.findViewById(R.id.torque);
    TextView tvCadence = v.findViewById(R.id.cadence);

    // The font path is "fonts/<font_family>-Bold.ttf" under the app assets; a font_family of
    // "Sans" would load fonts/Sans-Bold.ttf.
    String font_src = String.format("fonts/%s-Bold.ttf", getContext().getString(R.string.font_family));
    Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), font_src);
    tvSoc.setTypeface(custom_font);
    tvSpeed.setTypeface(custom_font);
    tvTorque.setTypeface(custom_font);
    tvCadence.setTypeface(custom_font);

    // %d needs an integer socValue. For example, socValue 80 with socUnit "%" appends "80%" after
    // the state-of-charge label.
    tvSoc.setText(
        String.format(Locale.getDefault(), "%s%d%s", getContext().getResources().getString(R.string.soc_callout), socValue, socUnit));
    tvSpeed.setText(String.format(Locale.getDefault(), "%s%s%s", getContext().getString(R.string.speed_callout), speedvalue, speedunit));

    if (hasTorque) {
      View badge = v.findViewById(R.id.premium_badge);
      badge.setBackgroundResource(R.drawable.ic_premium_small_active);

      tvTorque.setText(
          String.format(Locale.getDefault(), "%s%s%s", getContext().getString(R.string.torque_callout), torqueValue, torqueunit));
      tvTorque.setTextColor(Color.BLACK);
      // Clearing the compound drawables removes any icons the layout puts on these rows.
      tvTorque.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

      tvCadence.setText(
          String.format(Locale.getDefault(), "%s%s%s", getContext().getString(R.string.cadence_callout), cadenceValue, cadenceUnit));
      tvCadence.setTextColor(Color.BLACK);
      tvCadence.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    // Runs after the hasTorque block, so when hasPremium is false the badge background is cleared
    // even if it was set just above.
    if (!hasPremium) {
      View badge = v.findViewById(R.id.premium_badge);
      badge.setBackgroundResource(0);
    }

    return v;
  }

  @Override public boolean onMenuItemClick(MenuItem menuItem) {
    // The identity check works because the item object from setupMenuItems is kept. Returning true
    // marks the click as handled.
    if (menuItem == deleteMenuItem) {
      listener.onDeleteTripClicked();
      return true;
    }

    return false;
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cleanup needs the map; if the surface never appeared, nothing was drawn.
    if (mapView == null) return;
    mapView.clearOverlay(SAVED_TRIP_POLYLINE_IDENTIFIER);
    mapView.deleteAnnotation(ANNOTATION_UNIQUE_ID_SAVED_TRIP_FINISH);
    mapView.deleteAnnotation(ANNOTATION_UNIQUE_ID_SAVED_TRIP_START);
  }

  @Override public void onSurfaceCreated(SKMapSurfaceView mapView) {
    this.mapView = mapView;

    TypedValue typedValue = new TypedValue();
    // The theme attribute mapStyle gives a folder name. It is appended to the map resources path
    // with a trailing slash to form the style directory.
    getContext().getTheme().resolveAttribute(R.attr.mapStyle, typedValue, true);
    mapView.enableFastSwitchStyle(0);
    mapView.performFastSwitchToStyle(SKMaps.getInstance().getMapInitSettings().getMapResourcesPath() + typedValue.string + "/");
    mapView.getMapSettings().setMapRotationEnabled(false);

    // Called only after mapView is stored and styled, so route and highlight calls made in
    // response can draw.
    listener.onMapReady();
  }

  @Click void bFavoriteClicked() {
    listener.onFavouriteClicked();
    // The analytics event is logged after the listener call, with no parameters.
    firebase.logEvent("like_trip", null);
  }

  @Click void bUnfavoriteClicked() {
    listener.onUnfavouriteClicked();
    firebase.logEvent("unlike_trip", null);
  }

  @Click void bPremiumClicked() {
    listener.onGetPremiumClicked();
  }

  @Click void share_tripClicked() {
    Utils.logd("Share trip clicked");
    listener.onShareClicked();
  }

  private void setupMenuItems() {
    // Added with group, id and order all 0, and hidden until the presenter calls showDeleteButton.
    deleteMenuItem = toolbar.getMenu().add(0, 0, 0, R.string.btn_delete);
    deleteMenuItem.setVisible(false);

    // Both favourite buttons start hidden until the presenter picks one through
    // showFavouriteButton or showUnfavouriteButton.
    bFavorite.setVisibility(INVISIBLE);
    bUnfavorite.setVisibility(INVISIBLE);
    toolbar.setOnMenuItemClickListener(this);
  }

  /**
   * Greys out a tile when hasPremium is false: the icon alpha is halved and both texts turn gray.
   * With true, the tile is returned unchanged. Either way the same view comes back, ready for
   * addView.
   */
  private View disable(TripDetailViewMetric tripDetailViewMetric, boolean hasPremium) {
    if (!hasPremium) {
      tripDetailViewMetric.ivIcon.setAlpha(0.5f);

      tripDetailViewMetric.tvTitle.setTextColor(Color.GRAY);
      tripDetailViewMetric.tvValue.setTextColor(Color.GRAY);
    }
    return tripDetailViewMetric;
  }

  private SKAnnotation createStartAnnotation(SKCoordinate coordinate) {
    SKAnnotation annotationStart = new SKAnnotation(ANNOTATION_UNIQUE_ID_SAVED_TRIP_START);
    annotationStart.setAnnotationType(39);
    annotationStart.setLocation(coordinate);
    return annotationStart;
  }

  private SKAnnotation createFinishAnnotation(SKCoordinate coordinate) {
    SKAnnotation annotationFinish = new SKAnnotation(ANNOTATION_UNIQUE_ID_SAVED_TRIP_FINISH);
    annotationFinish.setLocation(coordinate);
    annotationFinish.setAnnotationType(39);
    return annotationFinish;
  }

  /**
   * Converts each LatLng to an SKCoordinate, keeping their order. The line is 4 wide with no
   * outline and tagged with an id so it can be cleared later.
   */
  private SKPolyline createPolyline(List<LatLng> pointData) {
    final ArrayList<SKCoordinate> coordinates = new ArrayList<SKCoordinate>();
    for (LatLng latlng : pointData) {
      coordinates.add(new SKCoordinate(latlng.latitude, latlng.longitude));
    }
    SKPolyline polyline = new SKPolyline();
    polyline.setNodes(coordinates);
    polyline.setColor(new float[] { 0.0f, 0.623f, 0.89f, 1.0f });
    polyline.setOutlineSize(0);
    polyline.setIdentifier(SAVED_TRIP_POLYLINE_IDENTIFIER);
    polyline.setLineSize(4);
    return polyline;
  }
}
