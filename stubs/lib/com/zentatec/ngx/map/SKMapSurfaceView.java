// Stand-in for the map engine's map surface (com.zentatec.ngx.map): a plain View keeping the map state, no rendering.
package com.zentatec.ngx.map;

import android.content.Context;
import android.view.View;

import com.zentatec.ngx.SKBoundingBox;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitSettings;
import com.zentatec.ngx.map.realreach.SKRealReachSettings;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.util.GeoMath;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the camera (centre, zoom, bearing), heading, annotations, polylines, range area and style
 * of one map, and converts between screen points and coordinates with the Web-Mercator
 * projection. Animations are applied at once. While following positions, the centre moves to each
 * position reported to the positioner.
 */
public class SKMapSurfaceView extends View implements SKPositionerManager.PositionListener {

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 19;
    private static final float TILE_SIZE_DP = 256;

    private static boolean preserveGLContext;

    private final SKMapSettings mapSettings = new SKMapSettings();
    private final Map<Integer, SKAnnotation> annotations = new LinkedHashMap<>();
    private final Map<Integer, SKPolyline> polylines = new LinkedHashMap<>();
    private SKCoordinate center = new SKCoordinate(0, 0);
    private float zoom = MIN_ZOOM;
    private float bearing;
    private float heading;
    private SKRealReachSettings realReachSettings;
    private int fastSwitchStyleIndex = -1;
    private String stylePath;

    SKCalloutView calloutView;

    public SKMapSurfaceView(Context context) {
        super(context);
        SKMapsInitSettings initSettings = SKMaps.getInstance().getMapInitSettings();
        if (initSettings != null && initSettings.getCurrentMapViewStyle() != null) {
            stylePath = initSettings.getCurrentMapViewStyle().getResourceFolderPath();
        }
    }

    public static void setPreserveGLContext(boolean preserve) {
        preserveGLContext = preserve;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SKPositionerManager.getInstance().addPositionListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SKPositionerManager.getInstance().removePositionListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPositionReported(SKPosition position) {
        if (mapSettings.isFollowPositions()) {
            center = position.getCoordinate();
            cameraChanged();
        }
    }

    public SKMapSettings getMapSettings() {
        return mapSettings;
    }

    //<editor-fold desc="Projection">

    private double worldSize() {
        return TILE_SIZE_DP * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    public SKCoordinate pointToCoordinate(SKScreenPoint point) {
        double world = worldSize();
        double dx = point.getX() - getWidth() / 2.0;
        double dy = point.getY() - getHeight() / 2.0;
        double b = Math.toRadians(bearing);
        double wx = dx * Math.cos(b) - dy * Math.sin(b);
        double wy = dx * Math.sin(b) + dy * Math.cos(b);
        double x = GeoMath.mercatorX(center.getLongitude()) + wx / world;
        double y = GeoMath.mercatorY(center.getLatitude()) + wy / world;
        x = x - Math.floor(x);
        y = Math.max(0, Math.min(1, y));
        return new SKCoordinate(GeoMath.latitudeOf(y), GeoMath.longitudeOf(x));
    }

    public SKScreenPoint coordinateToPoint(SKCoordinate coordinate) {
        double world = worldSize();
        double wx = GeoMath.mercatorX(coordinate.getLongitude()) - GeoMath.mercatorX(center.getLongitude());
        wx = (wx - Math.floor(wx + 0.5)) * world;
        double wy = (GeoMath.mercatorY(coordinate.getLatitude()) - GeoMath.mercatorY(center.getLatitude())) * world;
        double b = Math.toRadians(bearing);
        double dx = wx * Math.cos(b) + wy * Math.sin(b);
        double dy = -wx * Math.sin(b) + wy * Math.cos(b);
        return new SKScreenPoint((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy));
    }
    //</editor-fold>

    //<editor-fold desc="Camera">

    public void animateToLocation(SKCoordinate location, int durationMs) {
        center = location;
        cameraChanged();
    }

    public void setZoomSmooth(float zoom, int durationMs) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        cameraChanged();
    }

    public void animateToBearing(float bearing, boolean animate, int durationMs) {
        this.bearing = ((bearing % 360) + 360) % 360;
        cameraChanged();
    }

    /**
     * In ROTATING_MAP mode the map turns so the heading points up; otherwise only the heading is
     * kept.
     */
    public void reportNewHeading(float heading) {
        this.heading = heading;
        if (mapSettings.getHeadingMode() == SKMapSettings.SKHeadingMode.ROTATING_MAP) {
            animateToBearing(heading, false, 0);
        }
    }

    /**
     * Moves the camera by a drag of the given pixels.
     */
    void panBy(float distanceX, float distanceY) {
        SKScreenPoint newCenter = new SKScreenPoint(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY);
        center = pointToCoordinate(newCenter);
        cameraChanged();
    }

    void zoomBy(float levels) {
        setZoomSmooth(zoom + levels, 0);
    }

    /**
     * Centres the box and zooms so that it fits inside the view less the margins (pixels).
     */
    public void fitBoundingBox(SKBoundingBox box, int marginTop, int marginBottom, int marginLeft, int marginRight) {
        double west = GeoMath.mercatorX(box.getMinLongitude());
        double east = GeoMath.mercatorX(box.getMaxLongitude());
        double north = GeoMath.mercatorY(box.getMaxLatitude());
        double south = GeoMath.mercatorY(box.getMinLatitude());
        center = new SKCoordinate(GeoMath.latitudeOf((north + south) / 2), GeoMath.longitudeOf((west + east) / 2));
        int width = getWidth() - marginLeft - marginRight;
        int height = getHeight() - marginTop - marginBottom;
        double spanX = Math.abs(east - west);
        double spanY = Math.abs(south - north);
        if (width > 0 && height > 0 && (spanX > 0 || spanY > 0)) {
            double tile = TILE_SIZE_DP * getResources().getDisplayMetrics().density;
            double scale = Math.min(spanX > 0 ? width / (spanX * tile) : Double.MAX_VALUE, spanY > 0 ? height / (spanY * tile) : Double.MAX_VALUE);
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        }
        cameraChanged();
    }

    private void cameraChanged() {
        if (calloutView != null) {
            calloutView.reposition();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Overlays">

    public void addAnnotation(SKAnnotation annotation, SKAnimationSettings animationSettings) {
        annotations.put(annotation.getUniqueID(), annotation);
    }

    public void deleteAnnotation(int uniqueId) {
        annotations.remove(uniqueId);
    }

    Collection<SKAnnotation> getAnnotations() {
        return annotations.values();
    }

    public void addPolyline(SKPolyline polyline) {
        polylines.put(polyline.getIdentifier(), polyline);
    }

    public void clearOverlay(int identifier) {
        polylines.remove(identifier);
    }
    //</editor-fold>

    //<editor-fold desc="Range area">

    public void displayRealReachWithSettings(SKRealReachSettings realReachSettings) {
        this.realReachSettings = realReachSettings;
    }

    public void clearRealReachDisplay() {
        realReachSettings = null;
    }

    /**
     * The box around the shown range (a circle of the range around its location), or null when
     * no range is shown.
     */
    public SKBoundingBox getRealReachBoundingBox() {
        if (realReachSettings == null || realReachSettings.getLocation() == null) {
            return null;
        }
        SKCoordinate location = realReachSettings.getLocation();
        int range = realReachSettings.getRange();
        SKCoordinate north = GeoMath.offset(location, 0, range);
        SKCoordinate east = GeoMath.offset(location, 90, range);
        SKCoordinate south = GeoMath.offset(location, 180, range);
        SKCoordinate west = GeoMath.offset(location, 270, range);
        return new SKBoundingBox(south.getLatitude(), west.getLongitude(), north.getLatitude(), east.getLongitude());
    }

    public void fitRealReachInView(SKBoundingBox boundingBox, boolean animate, int durationMs) {
        if (boundingBox == null) {
            return;
        }
        fitBoundingBox(boundingBox, 0, 0, 0, 0);
    }
    //</editor-fold>

    //<editor-fold desc="Style">

    public void enableFastSwitchStyle(int index) {
        fastSwitchStyleIndex = index;
    }

    public void performFastSwitchToStyle(String styleFolderPath) {
        stylePath = styleFolderPath;
    }
    //</editor-fold>
}
