/*
 * Wraps the SDK map view holder in a layout that registers itself for the map's tap, surface,
 * annotation, zoom, pan, versioning and download callbacks, and forwards a few of them to optional
 * listeners set by the caller. The surface view is only stored once onSurfaceCreated fires, so the
 * pin and zoom methods need that callback to have run first. Pan, zoom, rotate and zoomToTwoPoints
 * all report through the same user-interacted listener. Long presses are turned into coordinates
 * for the location listener. The host must forward onResume and onPause to the holder.
 */
package com.valberex.architecture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valberex.architecture.Utils;
import com.valberex.architecture.component.shared.LatLng;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsDownloadListener;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCalloutView;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.map.SKPolyline;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.map.maplistener.SKAnnotationListener;
import com.zentatec.ngx.map.maplistener.SKMapActionListener;
import com.zentatec.ngx.map.maplistener.SKMapSurfaceCreatedListener;
import com.zentatec.ngx.map.maplistener.SKMapTapListener;
import com.zentatec.ngx.map.maplistener.SKPanListener;
import com.zentatec.ngx.map.maplistener.SKZoomListener;
import com.zentatec.ngx.versioning.SKVersioningManager;
import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * A map view from the SDK with a few extra features we need
 */
@EViewGroup(resName = "widget_map_view")
public class MapViewWidget extends RelativeLayout
        implements SKMapSurfaceCreatedListener, SKMapTapListener, SKMapActionListener, SKAnnotationListener, SKZoomListener,
        SKPanListener, SKMapVersioningListener, SKMapsDownloadListener {

    /**
     * Fixed annotation id: showDestinationPin adds the pin under it and hideDestinationPin deletes
     * by it, so callers never handle the id themselves.
     */
    private static final int ANNOTATION_UNIQUE_ID_DESTINATION = 1000;

    /**
     * Target zoom used by zoomToStreetLevel.
     */
    private static final float ZOOM_LEVEL_STREET = 17.0f;

    /**
     * Bound by view id in the subclass before afterViews runs, so it is null during construction.
     */
    @ViewById
    protected SKMapViewHolder mapViewHolder;

    /**
     * Covers the map until the surface exists; onSurfaceCreated hides it.
     */
    @ViewById
    protected View mapOverlay;

    /**
     * Null until onSurfaceCreated assigns it; every method that dereferences it without a check
     * depends on that callback having fired.
     */
    private SKMapSurfaceView mapView;

    //<editor-fold desc="Listeners">
    private SurfaceCreatedListener surfaceCreatedListener;
    /**
     * Each listener may stay null; every callback checks it before calling.
     */
    private UserInteractedListener userInteractedListener;
    private LocationSelectedListener locationSelectedListener;
    /**
     * Receives both plain single taps and annotation selections.
     */
    private VehicleMapAnnotationClickListener mapAnnotationClickListener;
    //</editor-fold>

    /**
     * Constructor to use when creating the widget in code
     */
    public MapViewWidget(Context context) {
        super(context);
        // Static SDK setting applied in both constructors, so it holds whichever path creates the
        // widget, before any surface exists.
        SKMapSurfaceView.setPreserveGLContext(false);
    }

    /**
     * Constructor that is called when inflating the widget from XML.
     */
    public MapViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        SKMapSurfaceView.setPreserveGLContext(false);
    }

    //<editor-fold desc="SKVersioningListener interface methods">

    @Override
    public void onMapVersionSet(int newVersion) {
        Utils.logd("onMapVersionSet");
    }

    /**
     * Version detection is not acted on here; the other versioning callbacks only log.
     */
    @Override
    public void onNewVersionDetected(int currentVersion) {
    }

    @Override
    public void onVersionFileDownloadTimeout() {
        Utils.logd("onVersionFileDownloadTimeout");
    }

    @Override
    public void onNoNewVersionDetected() {
        Utils.logd("onNoNewVersionDetected");
    }
    //</editor-fold>

    //<editor-fold desc="SKMapsDownloadListener interface methods">

    @Override
    public void onDownloading() {
        // Download progress is only logged.
        Utils.logd("Downloading");
    }

    @Override
    public void onDownloadFailed() {
        Utils.logd("Download failed");
    }

    @Override
    public void onDownloadFinished() {
        Utils.logd("Download Finished");
    }
    //</editor-fold>

    @AfterViews
    void afterViews() {
        // The layout preview has no SDK, so listener registration is skipped there.
        if (isInEditMode()) return;   // Don't run in graphical editor in Android Studio

        //<editor-fold desc="Set listeners">
        mapViewHolder.setMapTapListener(this);
        mapViewHolder.setMapSurfaceCreatedListener(this);
        mapViewHolder.setMapActionListener(this);
        mapViewHolder.setMapAnnotationListener(this);
        mapViewHolder.setZoomListener(this);
        mapViewHolder.setPanListener(this);

        // These two are registered on SDK-wide singletons rather than on this widget's holder.
        SKMaps.getInstance().setDownloadListener(this);
        SKVersioningManager.getInstance().setMapVersioningListener(this);
        //</editor-fold>
    }

    /**
     * The holder does not follow the activity lifecycle by itself; the host must call this and
     * onPause.
     */
    public void onResume() {
        mapViewHolder.onResume();
    }

    public void onPause() {
        mapViewHolder.onPause();
    }

    /**
     * Map start moving
     */
    @Override
    public void onActionPan() {
        // Panning, zooming and rotating all report the same user-interacted event.
        if (userInteractedListener != null) {
            userInteractedListener.onUserInteracted();
        }
    }

    /**
     * Map is zooming
     */
    @Override
    public void onActionZoom() {
        if (userInteractedListener != null) {
            userInteractedListener.onUserInteracted();
        }
    }

    @Override
    public void onSurfaceCreated(SKMapViewHolder mapHolder) {
        // The surface view only becomes available here, which makes the pin and zoom methods
        // usable from this point.
        mapView = mapHolder.getMapSurfaceView();
        mapOverlay.setVisibility(View.GONE);
        if (surfaceCreatedListener != null) {
            // The listener gets the raw surface view for direct SDK calls.
            surfaceCreatedListener.onSurfaceCreated(mapView);
        }
    }

    @Override
    public void onSingleTap(SKScreenPoint point) {
        // Single taps are not converted to coordinates; the screen point is passed on as is.
        if (mapAnnotationClickListener != null) {
            mapAnnotationClickListener.onMapTapped(point);
        }
    }

    @Override
    public void onRotateMap() {
        if (userInteractedListener != null) {
            userInteractedListener.onUserInteracted();
        }
    }

    @Override
    public void onLongPress(SKScreenPoint skScreenPoint) {
        // Ignored until the surface exists, because the screen-to-map conversion needs mapView,
        // and ignored when no listener is set.
        if (mapView != null) {
            if (locationSelectedListener != null) {
                SKCoordinate selectedCoordinate = mapView.pointToCoordinate(skScreenPoint);
                locationSelectedListener.onLocationSelected(new LatLng(selectedCoordinate.getLatitude(), selectedCoordinate.getLongitude()));
            }
        }
    }

    /**
     * Double taps and raw touch down/up events are accepted but do nothing.
     */
    @Override
    public void onDoubleTap(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        // The whole SDK annotation is passed on, so the receiver can read its id itself.
        if (mapAnnotationClickListener != null) {
            mapAnnotationClickListener.onVehicleMapAnnotationClicked(skAnnotation);
        }
    }

    /**
     * Needs the surface to exist, as mapView is dereferenced without a check.
     */
    public void showDestinationPin(LatLng location) {
        SKAnnotation skAnnotation = new SKAnnotation(ANNOTATION_UNIQUE_ID_DESTINATION);
        skAnnotation.setLocation(new SKCoordinate(location.latitude, location.longitude));
        skAnnotation.setAnnotationType(47);
        mapView.addAnnotation(skAnnotation, SKAnimationSettings.ANIMATION_NONE);
    }

    public void hideDestinationPin() {
        // Deletes by the fixed id, so it removes the pin added by showDestinationPin.
        mapView.deleteAnnotation(ANNOTATION_UNIQUE_ID_DESTINATION);
    }

    /**
     * Compares every pair of nodes, including each node with itself, and keeps the pair farthest
     * apart; with nodes A, B, C and distances AB 2, AC 5, BC 4, A and C are chosen. The strict
     * comparison keeps the first pair found at the maximum. With no nodes, or all nodes at
     * distance 0 from each other, first stays null and nothing is zoomed.
     */
    public void zoomToPolyline(SKPolyline polyline) {
        // Find the largest distance between points in the polyline
        double largestDistance = 0;
        SKCoordinate first = null;
        SKCoordinate second = null;
        for (SKCoordinate p1 : polyline.getNodes()) {
            for (SKCoordinate p2 : polyline.getNodes()) {
                double nextDistance = com.valberex.architecture.component.shared.Utils.calculateDistance(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude());
                if (nextDistance > largestDistance) {
                    largestDistance = nextDistance;
                    first = p1;
                    second = p2;
                }
            }
        }
        // Zoom in the largest points to get a nice overview
        if (first != null) {
            // second is assigned together with first, so it is set whenever first is.
            zoomToTwoPoints(new LatLng(first.getLatitude(), first.getLongitude()), new LatLng(second.getLatitude(), second.getLongitude()));
        }
    }

    /**
     * Reported as a user interaction before moving the map, like a pan or zoom.
     */
    public void zoomToTwoPoints(LatLng latLng1, LatLng latLng2) {
        if (userInteractedListener != null) {
            userInteractedListener.onUserInteracted();
        }

        // Center the view at the mid-point of the two given points
        LatLng midPoint = com.valberex.architecture.component.shared.Utils.getMidPoint(
                latLng1.latitude, latLng1.longitude,
                latLng2.latitude, latLng2.longitude);

        // The center is animated to the midpoint over the platform's long animation duration while
        // the zoom below runs with the same duration.
        mapView.animateToLocation(new SKCoordinate(midPoint.latitude, midPoint.longitude),
                getResources().getInteger(android.R.integer.config_longAnimTime));

        // Calculate the zoom level that will fit the two given points into the view at once
        double remainingScreenDistance = 0.5; // We want the markers to be at the edges
        // Half the distance between the points, since each point sits half a screen from the
        // center.
        double distance = com.valberex.architecture.component.shared.Utils.calculateDistance(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude) / 2;
        double scale = distance / 5.24288E07;
        // The zoom comes from the logOfBase helper applied to 0.5 and the scaled half-distance,
        // lowered by 2, then cast to float for the SDK.
        double zoomLevel = com.valberex.architecture.component.shared.Utils.logOfBase(remainingScreenDistance, scale) - 2;

        mapView.setZoomSmooth((float) zoomLevel, getResources().getInteger(android.R.integer.config_longAnimTime));
    }

    public void zoomToStreetLevel() {
        // Uses the shorter medium animation duration, unlike zoomToTwoPoints.
        mapView.setZoomSmooth(ZOOM_LEVEL_STREET, getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    public SKCalloutView getCalloutView() {
        return mapViewHolder.getCalloutView();
    }

    //<editor-fold desc="Setters">
    public void setSurfaceCreatedListener(SurfaceCreatedListener surfaceCreatedListener) {
        this.surfaceCreatedListener = surfaceCreatedListener;
    }

    public void setUserInteractedListener(UserInteractedListener userInteractedListener) {
        this.userInteractedListener = userInteractedListener;
    }

    public void setLocationSelectedListener(LocationSelectedListener locationSelectedListener) {
        this.locationSelectedListener = locationSelectedListener;
    }

    //</editor-fold>

    public interface SurfaceCreatedListener {
        /**
         * Called from onSurfaceCreated after the overlay is hidden.
         */
        void onSurfaceCreated(SKMapSurfaceView mapView);
    }

    public interface UserInteractedListener {
        /**
         * Fired for pan, zoom, rotate and each zoomToTwoPoints call.
         */
        void onUserInteracted();
    }

    public interface AnnotationClickListener {
        void onAnnotationClicked(int annotationId);

    }

    public interface LocationSelectedListener {
        /**
         * Receives the map coordinate of a long press.
         */
        void onLocationSelected(LatLng position);

    }

    //<editor-fold desc="Package-private interfaces">
    interface VehicleMapAnnotationClickListener {
        /**
         * Raw screen point of a single tap anywhere on the map.
         */
        void onMapTapped(SKScreenPoint point);

        /**
         * The SDK annotation the user selected.
         */
        void onVehicleMapAnnotationClicked(SKAnnotation annotation);
    }
    //</editor-fold>
}
