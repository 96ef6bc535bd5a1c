/*
 * Drives the map for a presenter through MapViewPresenter: user position and heading, a
 * reachable-range overlay, route focus, a destination pin, a vehicle callout, map styles and
 * dialogs. The map surface arrives later through onSurfaceCreated. Until then, most presenter
 * calls return early, and showRangeBlob only stores its settings. Heading comes from the GPS
 * bearing when the last fix has one, otherwise from the orientation sensor registered in onResume
 * and removed in onPause. Widget events are forwarded to the MapViewListener, which must be set
 * before the surface is created.
 */
package com.valberex.architecture.view.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.valberex.architecture.R;
import com.valberex.architecture.component.map.fragment.MapViewListener;
import com.valberex.architecture.component.map.fragment.MapViewPresenter;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.LatLng;
import com.valberex.architecture.view.BaseView;
import com.valberex.architecture.widget.MapViewWidget;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKCalloutView;
import com.zentatec.ngx.map.SKMapSettings;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.realreach.SKRealReachSettings;
import com.zentatec.ngx.navigation.SKNavigationManager;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.routing.SKRouteManager;

import java.util.Date;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EView
public class MapView extends BaseView implements MapViewPresenter, MapViewWidget.SurfaceCreatedListener, MapViewWidget.UserInteractedListener, MapViewWidget.LocationSelectedListener {

    /**
     * Key under which the locating progress dialog is shown and later found to hide it; show and
     * hide must use the same value.
     */
    private static final String PROGRESS_DIALOG_TAG_LOCATING_VEHICLE = "com.valberex.architecture.view.vehiclelocation.VehicleLocationView.PROGRESS_DIALOG_TAG_LOCATING_VEHICLE";
    @SystemService
    LayoutInflater layoutInflater;
    @SystemService
    SensorManager sensorManager;
    @ViewById
    MapViewWidget mapViewWidget;
    /**
     * Dereferenced without a null check in onSurfaceCreated, the forwarding callbacks,
     * zoomToRealReach, zoomToRoute and the callout callbacks, so setListener has to run before any
     * of them.
     */
    private MapViewListener listener;
    /**
     * Surface handed over by the widget; null until onSurfaceCreated, and that null is what the
     * early returns in the presenter methods test.
     */
    private SKMapSurfaceView mapView;
    /**
     * Created once in afterViews and reused by every showRangeBlob call, so the location and range
     * of the last call stay in it.
     */
    private SKRealReachSettings realReachSettings;
    /**
     * True when the last GPS fix reported with a surface present carried a bearing; while true,
     * sensor readings are ignored so they do not overwrite the GPS bearing.
     */
    private boolean hasBearing;
    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (hasBearing || mapView == null) return;
            mapView.reportNewHeading(event.values[0]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Runs once mapViewWidget is bound; the range overlay is fixed to metres and bicycle mode
        // for every later showRangeBlob.
        realReachSettings = new SKRealReachSettings();
        realReachSettings.setMeasurementUnit(SKRealReachSettings.SKRealReachMeasurementUnit.METER);
        realReachSettings.setTransportMode(SKRealReachSettings.SKRealReachVehicleType.BICYCLE);
        mapViewWidget.setSurfaceCreatedListener(this);
        mapViewWidget.setUserInteractedListener(this);
        mapViewWidget.setLocationSelectedListener(this);
    }

    @Override
    public void showUsersLocation(Location usersLocation) {
        // Without a surface nothing is reported and hasBearing keeps its previous value.
        if (mapView == null) return;
        SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(usersLocation));
        // Example: a fix with bearing 90 sets hasBearing and turns the map heading to 90; sensor
        // readings then stay ignored until a fix without a bearing arrives.
        hasBearing = usersLocation.hasBearing();
        if (hasBearing) mapView.reportNewHeading(usersLocation.getBearing());
    }

    public void onResume() {
        mapViewWidget.onResume();
        // Paired with the unregister in onPause; the host must call both so the sensor does not
        // keep reporting while paused.
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onPause() {
        mapViewWidget.onPause();
        sensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    public void hideRangeBlob() {
        if (mapView == null) return;
        mapView.clearRealReachDisplay();
    }

    @Override
    @UiThread
    public void showRangeBlob(final Location location, final int range) {
        // The location and range are stored even without a surface, but the overlay is drawn only
        // once mapView exists. With the metre unit set in afterViews, a range of 5 on the scaled
        // branch is stored as 5000.
        realReachSettings.setLocation(new SKCoordinate(location.getLatitude(), location.getLongitude()));
        // build-specific range: passed through as is for one build, scaled by 1000 otherwise
        if ("com.valberex.coboc".equals("com.valberex.bmz")) {
            realReachSettings.setRange(range);
        } else {
            realReachSettings.setRange(range * 1000);
        }
        if (mapView == null) return;
        mapView.displayRealReachWithSettings(realReachSettings);
    }

    @Override
    public void setDontFollowLocation() {
        if (mapView == null) return;
        mapView.getMapSettings().setFollowPositions(false);
    }

    @Override
    public void setFollowLocation() {
        if (mapView == null) return;
        mapView.getMapSettings().setFollowPositions(true);
    }

    @Override
    public void zoomToRealReach() {
        if (mapView == null) return;
        // Tells the listener a user interaction happened, as a widget gesture would. It then fits
        // the current overlay's bounding box over the platform's short animation time.
        listener.onUserInteracted();
        final boolean animate = true;
        final int durationInMilleseconds = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mapView.fitRealReachInView(mapView.getRealReachBoundingBox(), animate, durationInMilleseconds);
    }

    @UiThread
    @Override
    public void setMapStyle2D() {
        // Leaves the settings untouched when the map is already 2D, so repeated calls do nothing.
        if (mapView == null || mapView.getMapSettings().getMapDisplayMode() == SKMapSettings.SKMapDisplayMode.MODE_2D) {
            return;
        } else {
            mapView.getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);
        }
    }

    @UiThread
    @Override
    public void setMapStyle3D() {
        // Same guard as setMapStyle2D, for 3D.
        if (mapView == null || mapView.getMapSettings().getMapDisplayMode() == SKMapSettings.SKMapDisplayMode.MODE_3D) {
            return;
        } else {
            mapView.getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_3D);
        }
    }

    @UiThread
    @Override
    public void setMapNightStyle() {
        if (mapView == null) return;

        mapView.enableFastSwitchStyle(0);

// get the style resource from the theme attribute
        final TypedArray attributes = getContext().getTheme().obtainStyledAttributes(R.style.Theme_Valberex_Dark, new int[]{R.attr.mapStyle});
        // The theme's mapStyle attribute names a folder under the map resources path. The style is
        // loaded from resources path + name + "/".
        final String mapStyle = attributes.getString(0);
        // Recycled right after the read; the array is not used after this.
        attributes.recycle();

        mapView.performFastSwitchToStyle(SKMaps.getInstance().getMapInitSettings().getMapResourcesPath() + mapStyle + "/");
    }

    @UiThread
    @Override
    public void setMapDefaultStyle() {
        if (mapView == null) return;

        mapView.enableFastSwitchStyle(1);

// get the style resource from the theme attribute
        final TypedArray attributes = getContext().getTheme().obtainStyledAttributes(R.style.Theme_Valberex, new int[]{R.attr.mapStyle});
        // Same lookup as setMapNightStyle, against the light theme. The two methods differ only in
        // the theme and the enableFastSwitchStyle argument.
        final String mapStyle = attributes.getString(0);
        attributes.recycle();

        final String customStylePath = SKMaps.getInstance().getMapInitSettings().getMapResourcesPath() + mapStyle + "/";
        mapView.performFastSwitchToStyle(customStylePath);
    }

    @Override
    public void followHeading() {
        // Skips the change when the map already rotates with heading.
        if (mapView == null || mapView.getMapSettings().getHeadingMode() == SKMapSettings.SKHeadingMode.ROTATING_MAP)
            return;
        mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROTATING_MAP);
    }

    @Override
    public void dontFollowHeading() {
        if (mapView == null || mapView.getMapSettings().getHeadingMode() == SKMapSettings.SKHeadingMode.ROTATING_HEADING)
            return;
        // Leaving heading-follow also animates the map back to a bearing of 0.
        mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROTATING_HEADING);
        mapView.animateToBearing(0, true, -1);
    }

    @Override
    public void showDestinationPin(LatLng latLng) {
        if (mapView == null) return;
        // The widget draws the pin, but only once a surface exists; the same guard applies to the
        // other widget calls below.
        mapViewWidget.showDestinationPin(latLng);
    }

    @Override
    public void zoomToTwoPoint(LatLng latLng1, LatLng latLng2) {
        if (mapView == null) return;
        mapViewWidget.zoomToTwoPoints(latLng1, latLng2);
    }

    @Override
    public void hideDestinationPin() {
        if (mapView == null) return;
        mapViewWidget.hideDestinationPin();
    }

    @Override
    public void zoomToRoute() {
        listener.onUserInteracted();
        // Unlike most methods here, this method and highlightRoute call the route manager
        // singleton without checking mapView.
        SKRouteManager.getInstance().zoomToRoute(1, 1, 100 + 10, 8, 8, 8, 0);
    }

    @Override
    public void highlightRoute(int uniqueId) {
        SKRouteManager.getInstance().setCurrentRouteByUniqueId(uniqueId);
    }

    @Override
    public void zoomToStreetLevel() {
        if (mapView == null) return;
        mapViewWidget.zoomToStreetLevel();
    }

    @Override
    public void hideVehicleLocation() {
        if (mapView == null) return;
        mapViewWidget.getCalloutView().hide();
    }

    @Override
    public void showVehicleLocation(LatLng latLng, String imageUrl, long millisUTC) {
        if (mapView == null) return;
        // A fresh callout view is built on each call. Its refresh and tap callbacks forward to the
        // listener.
        final CalloutVehicleLocationView calloutVehicleLocationView = CalloutVehicleLocationView_
                .build(getContext(), new CalloutVehicleLocationView.VehicleLocationCalloutViewListener() {
                    @Override
                    public void onRefreshClicked() {
                        listener.onRefreshVehicleLocationClicked();
                    }

                    @Override
                    public void onCalloutClicked() {
                        listener.onVehicleLocationCalloutClicked();
                    }
                });
        calloutVehicleLocationView.setImageUrl(imageUrl);
        // The UTC millisecond timestamp is wrapped in a Date and formatted by the shared Utils
        // helper into the last-seen text.
        calloutVehicleLocationView.setLastSeenText(com.valberex.architecture.Utils.getOurCoolTimeString(getContext(), new Date(millisUTC)));
        final SKCalloutView calloutView = mapViewWidget.getCalloutView();
        calloutView.setCustomView(calloutVehicleLocationView);
        final SKCoordinate skCoordinate = new SKCoordinate(latLng.latitude, latLng.longitude);
        // Shows the callout at the vehicle, centres the map on it over the short animation time
        // and then zooms to street level.
        calloutView.showAtLocation(skCoordinate, true);
        mapView.animateToLocation(skCoordinate, getResources().getInteger(android.R.integer.config_shortAnimTime));
        mapViewWidget.zoomToStreetLevel();
    }

    @Override
    public void notifyLocationModuleNotInstalled() {
        // The positive button opens the location help URL; the negative button only dismisses. The
        // dialog is also cancellable by back or outside touch.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.btn_open_link, (dialog, which) -> com.valberex.architecture.component.shared.Utils.openUrl(getContext(), getResources().getString(R.string.location_not_available_url)))
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {

                })
                .setView(getLocationNotAvailalbeDialogTextView());
        builder.setCancelable(true);
        styleAndShowDialog(getContext(), builder, getResources().getString(R.string.title_location_unavailable));
    }

    @NonNull
    private TextView getLocationNotAvailalbeDialogTextView() {
        final TextView textView = new TextView(getContext());
        // The help URL is formatted into the message and Linkify turns it into a link.
        // LinkMovementMethod is what makes a tap on that link open it.
        SpannableString message = new SpannableString(getResources().getString(R.string.text_gps_not_available, getResources()
                .getString(R.string.location_not_available_url)));
        Linkify.addLinks(message, Linkify.WEB_URLS);
        textView.setText(message);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        final int dialogPadding = (int) getResources().getDimension(R.dimen.dialog_padding);
        // Bottom padding is 0; the other sides use dialog_padding.
        textView.setPadding(dialogPadding, dialogPadding, dialogPadding, 0);
        return textView;
    }

    @Override
    public void notifyRequestFailed(RequestError requestError) {
        showRequestErrorToast(requestError);
    }

    @Override
    public void hideLocatingProgress() {
        // Uses the same tag as showLocatingProgress so the matching dialog is found.
        hideProgressDialog(PROGRESS_DIALOG_TAG_LOCATING_VEHICLE);
    }

    @Override
    public void showLocatingProgress() {
        showProgressDialog(R.string.text_locating_vehicle, PROGRESS_DIALOG_TAG_LOCATING_VEHICLE);
    }

    @Override
    public void onSurfaceCreated(SKMapSurfaceView skMapViewHolder) {
        // Stores the surface first so the presenter methods stop returning early. It then hands
        // the surface to the navigation manager and disables user rotation. Only then does it tell
        // the listener the map is ready, so onMapReady can call straight back into this view.
        mapView = skMapViewHolder;
        SKNavigationManager.getInstance().setMapView(mapView);
        skMapViewHolder.getMapSettings().setMapRotationEnabled(false);
        listener.onMapReady();
    }

    @Override
    public void onUserInteracted() {
        // Forwards widget gestures unchanged to the listener.
        listener.onUserInteracted();
    }

    @Override
    public void onLocationSelected(LatLng latLng) {
        // Forwards the chosen point unchanged to the listener.
        listener.onLocationSelected(latLng);
    }

    public void setListener(MapViewListener listener) {
        this.listener = listener;
    }
}
